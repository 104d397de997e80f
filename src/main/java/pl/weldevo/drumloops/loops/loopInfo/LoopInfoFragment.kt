/*
 * Shows the details of one loop, chosen by an id from the fragment arguments, and keeps its play
 * button, progress ring and data text in step with the player. onCreate reads the id;
 * onViewCreated then embeds the BPM and volume seek-bar child fragments, starts observing the view
 * model and wires the rating bar. Each loop emission fills the texts and rating, is published to
 * the activity-shared view model and sets the click handler that starts playback. Player-state
 * events only touch the screen when they concern this fragment's loop id.
 */
package pl.weldevo.drumloops.loops.loopInfo

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.extensions.observe
import app.extensions.provideBpmString
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.ILoopInfoViewModel
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.payment.PickerLoopFragmentPayment
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.seekbars.VolumeSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarMode
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class LoopInfoFragment : Fragment(R.layout.fragment_loop_info) {

    /**
     * Stays -1 only when the fragment has no arguments; Bundle.getInt yields 0 when arguments
     * exist but lack the key.
     */
    private var loopId = -1
    private val viewModel: ILoopInfoViewModel by viewModel<LoopInfoViewModel>()
    /**
     * Scoped to the activity, so other fragments can read the id and loop published here.
     */
    private val sharedViewModelCurrent: CurrentLoopSharedViewModel by sharedViewModel<CurrentLoopSharedViewModel>()
    var loopModel: LoopModel? = null
    /**
     * Guards the automatic pop-up on loop emissions only; the play-count check in the click
     * handler ignores it. It is not saved, so a recreated fragment shows the pop-up again.
     */
    private var paymentPopUpShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loopId = arguments?.getInt(LOOP_ID_KEY) ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSeekBarsFragments()
        observeItems()
        onRatingBarChanged()
    }

    private fun observeItems() {
        viewModel.apply {
            loopPlayerStateEvents.observe(viewLifecycleOwner) { model ->
                onPlayerStateChanged(model)
            }
        }
        observeLoopModel()
    }

    private fun observeLoopModel() {
        // The id goes to the shared view model even when the emitted model is null; the views and
        // click listener are only set up for a non-null loop.
        viewModel.getLoopWithId(loopId).observe(viewLifecycleOwner) { model ->
            loopModel = model
            sharedViewModelCurrent.loopId = loopId
            model?.let { loop ->
                sharedViewModelCurrent.loop.value = loop

                setTexts(loop)
                setRatingBar(loop)

                requireView().findViewById<ConstraintLayout>(R.id.circleProgressBarBackdrop)
                    .setOnClickListener {
                        with(viewModel) {
                            // playLoop returns a play count; with an interval of 5, counts 5, 10
                            // and 15 reopen the pop-up for a paid loop, while 6 does not.
                            val number = playLoop(loop)
                            // Paid loops show the payment pop-up again every few plays
                            if (number % SKIPS_OF_PAYMENT_POP_UP == 0 && !loop.isFree) {
                                onPaidLoop(loop)
                            }
                        }
                    }
                // Opens the payment pop-up once, on the first emission of a paid loop, so later
                // emissions of the same loop do not reopen it.
                if (!paymentPopUpShown && !loop.isFree) {
                    onPaidLoop(loop)
                }
            }
        }
    }

    private fun onPaidLoop(loopModel: LoopModel) {
        PickerLoopFragmentPayment.newInstance(loopModel).show(childFragmentManager, null)
        paymentPopUpShown = true
    }

    private fun onRatingBarChanged() {
        requireView().findViewById<RatingBar>(R.id.loopRatingBackdrop)
            .setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) {
                    // Before the first loop emission loopModel is null and a rating change is
                    // dropped.
                    loopModel?.let { loop -> viewModel.updateLoopRating(loop, rating) }
                }
            }
    }

    private fun onPlayerStateChanged(model: LoopPlayerStateModel) {
        // Events for any other loop are ignored, so a second loop playing does not move this
        // screen's progress.
        if (loopId == model.currentLoopModel.loopId) {
            changePLayerButton(model.isPlaying)
            setLoopDataText(model.currentLoopModel)
            viewModel.getPlayerProgress().observe(viewLifecycleOwner, ::onUpdatePlayerProgress)
        }
    }

    private fun onUpdatePlayerProgress(progress: Float) {
        updatePlayerProgress(progress)
    }

    private fun setRatingBar(model: LoopModel) {
        requireView().findViewById<RatingBar>(R.id.loopRatingBackdrop).rating = model.rating
    }

    private fun setTexts(model: LoopModel) {
        requireView().findViewById<TextView>(R.id.loopTitleTxtViewBackdrop).text =
            model.nameGivenByUser
        requireView().findViewById<TextView>(R.id.oldLoopNameTxtViewBackdrop).text = model.name
        requireView().findViewById<TextView>(R.id.loopGenreTxtViewBackdrop).apply {
            this.text = model.genre
            // Color.parseColor throws IllegalArgumentException when genreColor is not a parseable
            // colour string.
            background.setTint(Color.parseColor(model.genreColor))
        }

        setLoopDataText(model)
    }

    private fun setUpSeekBarsFragments() {
        setBpmSeekBarFragment()
        setVolumeSeekBarFragment()
    }

    private fun rotate(angle: Float) {
        requireView().findViewById<RelativeLayout>(R.id.layoutToRotateBackdrop)?.apply {
            rotation = angle
        }
    }

    private fun changePLayerButton(isPlaying: Boolean) {
        // A playing loop shows the stop icon and a stopped one the play icon; without a context no
        // image is loaded.
        if (isPlaying) {
            setPlayerIcon()
        } else {
            context?.let {
                Glide.with(it).load(R.drawable.icn_play)
                    .into(requireView().findViewById<ImageView>(R.id.playPauseButtonBackdrop))
            }
        }
    }

    private fun setPlayerIcon() {
        context?.let {
            Glide.with(it).load(R.drawable.icn_stop)
                .into(requireView().findViewById<ImageView>(R.id.playPauseButtonBackdrop))
        }
    }

    private fun setBpmSeekBarFragment() {
        // replace rather than add, so a recreated view gets one fresh seek-bar fragment in the
        // container instead of a stacked second one.
        childFragmentManager.beginTransaction().apply {
            replace(
                requireView().findViewById<FrameLayout>(R.id.bpmSeekBarRotorLoopInfo).id,
                BpmSeekBarFragment.newInstance(BpmSeekBarMode.LOOP)
            )
            commit()
        }
    }

    private fun setVolumeSeekBarFragment() {
        childFragmentManager.beginTransaction().apply {
            replace(
                requireView().findViewById<FrameLayout>(R.id.volumeSeekBarRotorLoopInfo).id,
                VolumeSeekBarFragment()
            )
            commit()
        }
    }

    private fun setLoopDataText(model: LoopModel) {
        // Both labels are lowercased and joined with the measure and the BPM string around a
        // bullet separator.
        val text = "${getString(R.string.measure).lowercase()} ${model.measure} • ${
        getString(R.string.bpm).lowercase()} ${
        model.provideBpmString()}"
        requireView().findViewById<TextView>(R.id.loopDataTxtViewBackdrop).text = text
    }

    private fun updatePlayerProgress(progress: Float) {
        // Progress in percent mapped to degrees of a full circle
        val angle = progress * 3.6f
        rotate(angle)
        // The same angle turns the rotating layout and sets the coloured pie arc, so both stay
        // aligned.
        requireView().findViewById<CirclePieView>(R.id.colorProgressBarBackdrop)?.apply {
            setAngle(angle)
        }
    }

    companion object {
        /**
         * Number of plays between repeat payment pop-ups for a paid loop; LOOP_ID_KEY is the
         * argument key read in onCreate.
         */
        const val SKIPS_OF_PAYMENT_POP_UP = 5
        const val LOOP_ID_KEY = "loop_id_key"
    }
}
