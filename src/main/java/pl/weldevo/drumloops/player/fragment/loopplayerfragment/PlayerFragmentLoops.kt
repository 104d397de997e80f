/*
 * Shows the mini player for the current loop. It observes the view model's state and progress
 * streams and redraws the play/stop icon, the favourite icon, the title, the data line and the
 * circular progress. Setup runs in onViewCreated because every helper finds its views through
 * requireView and binds observers to viewLifecycleOwner. Taps go to the view model, except a
 * background tap, which navigates to loop info.
 */
package pl.weldevo.drumloops.player.fragment.loopplayerfragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.extensions.provideLoopData
import app.extensions.manageAsFavouriteImage
import app.extensions.observe
import app.extensions.safeNavigate
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class PlayerFragmentLoops :
    Fragment(R.layout.player_loops) {

    /**
     * Created on first use, from onViewCreated onward; the NONE mode skips synchronization, so it
     * must only be touched from the main thread.
     */
    private val viewModel: IPlayerLoopViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PlayerLoopViewModel>()
    }

    /**
     * Returns null once the fragment is detached; otherwise the cast expects the host to be
     * MainActivity.
     */
    private fun getMainActivity(): MainActivity? =
        if (activity == null) null else activity as MainActivity


    private val textColor = context?.let {
        ContextCompat.getColor(it, R.color.white_alpha_54)
    } ?: Color.parseColor("#8AFFFFFF")

    private fun initFragment() {
        // The arrangement player is stopped each time the view is created, before any observer is
        // attached.
        viewModel.stopArrPlayer()
        observePlayerState()

        viewModel.loopPlayerProgress.observe(viewLifecycleOwner, Observer {
            updatePlayerProgress(it)
        })
        // Only loops with isFree false reach the activity; for a free loop this event does nothing
        // here.
        viewModel.onPlayLoopClick.observe(viewLifecycleOwner) { loopModel ->
            if (!loopModel.isFree)
                getMainActivity()?.onPaidLoopClicked()
        }

    }

    private fun observePlayerState() {
        // This runs on every state emission, so the favourite and background listeners are
        // registered again each time and always capture the latest current loop.
        viewModel.loopPlayerState.observe(viewLifecycleOwner, Observer { state ->
            setOnFavouriteButtonClick()
            setNavigateToLoopInfoFragmentClick(state.currentLoopModel)
            setPlayStopButtonState(state.isPlaying)
            setFavouriteButtonState(state.currentLoopModel.isFavourite)

            // For example, name "Rock 1" with nameGivenByUser "Groove" gives "Groove • Rock 1";
            // when the two names are equal, the text is just the name.
            val text = state.currentLoopModel.run {
                if (name != nameGivenByUser) "$nameGivenByUser • $name"
                else name
            }
            // Everything after the user-given name is drawn in the dimmed color
            val ss = SpannableString(text).apply {
                // With "Groove" the span runs from index 6 to the end of the text, so it covers "
                // • Rock 1".
                setSpan(
                    ForegroundColorSpan(textColor),
                    state.currentLoopModel.nameGivenByUser.length, text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            setPlayerTexts(
                ss,
                state.currentLoopModel.provideLoopData()
            )
        })
    }

    private fun setFavouriteButtonState(isFavourite: Boolean) {
        // The same playerRightButton view shows the favourite state and takes the favourite click.
        val favButton = requireView().findViewById<ImageView>(R.id.playerRightButton)
        favButton.manageAsFavouriteImage(isFavourite, true)
    }

    private fun setNavigateToLoopInfoFragmentClick(loopModel: LoopModel) {
        // A tap on the whole player background opens loop info for the loop from the latest state
        // emission, passing its loopId under loop_id_key.
        val bckg = requireView().findViewById<View>(R.id.backgroundPlayer)
        bckg.setOnClickListener {
            val args = Bundle().apply {
                putInt("loop_id_key", loopModel.loopId)
            }
            findNavController().safeNavigate(
                R.id.action_loopsFragment_to_loopInfoFragment,
                args
            )
        }
    }

    private fun setOnFavouriteButtonClick() {
        requireView().findViewById<ImageView>(R.id.playerRightButton).setOnClickListener {
            viewModel.changeFavourite()
        }
    }

    /**
     * Bound once in onViewCreated, unlike the favourite and background listeners; this is also the
     * view that updatePlayerProgress rotates.
     */
    private fun setPlayStopButtonClick() {
        val playStopButton =
            requireView().findViewById<ConstraintLayout>(R.id.circleProgressConstraintLayoutPlayer)
        playStopButton.setOnClickListener {
            viewModel.playStopClickLoop()
        }
    }

    private fun setPlayStopButtonState(isPlaying: Boolean) {
        // Glide loads an icon only while a context is attached; the title's selected flag is set
        // while playing and is not cleared in this method.
        if (isPlaying) {
            context?.let {
                Glide.with(it)
                    .load(R.drawable.icn_stop)
                    .into(requireView().findViewById<ImageView>(R.id.playPauseBntPlayer))
            }
            requireView().findViewById<AppCompatTextView>(R.id.songTitleTxtViewPlayer)?.isSelected = true
        } else {
            context?.let { context ->
                Glide.with(context)
                    .load(R.drawable.icn_play)
                    .into(requireView().findViewById<ImageView>(R.id.playPauseBntPlayer))
            }
            // Stopping resets the circle to 0 degrees, whatever the last progress emission was.
            updatePlayerProgress(0F)
        }
    }

    private fun setPlayerTexts(titleText: CharSequence, descriptionText: CharSequence) {
        requireView().findViewById<AppCompatTextView>(
            R.id.songTitleTxtViewPlayer
        ).text = titleText
        requireView().findViewById<AppCompatTextView>(
            R.id.songDataTxtViewPlayer
        ).text = descriptionText
    }

    private fun updatePlayerProgress(progress: Float) {
        // Progress in percent mapped to degrees of a full circle
        val angle = progress * 3.6f
        // The nullable lookups make a missing child view a no-op, but requireView still throws if
        // the fragment has no view.
        requireView().findViewById<ConstraintLayout?>(R.id.circleProgressConstraintLayoutPlayer)?.rotation =
            angle

        requireView().findViewById<CirclePieView?>(R.id.colorCirclePieViewPlayer)
            ?.setAngle(angle)
    }


    /**
     * Both setup steps need the created view and viewLifecycleOwner, so they run here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
        setPlayStopButtonClick()
    }
}
