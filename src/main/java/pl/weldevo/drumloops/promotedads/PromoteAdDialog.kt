/*
 * Dialog that previews a promoted app: it shows the app's name and its icon, loaded from the
 * bundled asset named after its package. Tapping the icon or the get-it text opens the app's store
 * page through openMarketLink. A covering touch area toggles the app's sample loop through the
 * playPromoteLoop and pausePlayer callbacks that the host passes in. The local isPlaying flag only
 * tracks this toggle and starts false in every new dialog. Any dismissal calls pausePlayer, so
 * closing the dialog always sends the pause request.
 */
package pl.weldevo.drumloops.promotedads

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.extensions.openMarketLink
import com.bumptech.glide.Glide
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class PromoteAdDialog(
    private val appPackageName: String,
    private val appName: String,
    private val playPromoteLoop: () -> Unit,
    private val pausePlayer: () -> Unit
) : CustomDialogFragment() {

    /**
     * The system recreates a shown dialog through this constructor after a rotation or process
     * death. The app and its sample are not kept, so that dialog closes at once.
     */
    constructor() : this("", "", {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismissAllowingStateLoss avoids the exception that a plain dismiss can throw once the
        // state has been saved.
        if (appPackageName.isEmpty()) dismissAllowingStateLoss()
    }

    /**
     * Starts false, so the first tap on the touch area means play.
     */
    private var isPlaying = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
            = inflater.inflate(R.layout.dialog_promote_ad, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for every way the dialog closes, including a back press or an outside tap, even
        // when the sample was never started.
        pausePlayer()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The views are looked up with requireView, so these setup calls must stay here, after the
        // layout exists.
        setupView()
        goToMarketClick()
        onClickThief()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun goToMarketClick() {
        requireView().findViewById<ImageView>(R.id.loopIconPromoteAd).setOnClickListener {
            activity?.openMarketLink(appPackageName)
        }
        requireView().findViewById<TextView>(R.id.getItTextViewPromoteAd).setOnClickListener {
            activity?.openMarketLink(appPackageName)

        }
    }

    // Toggles playback of the promoted app's sample loop
    private fun onClickThief() {
        requireView().findViewById<View>(R.id.clickThiefPromoteAd).setOnClickListener {
            // Flipped before the branch, so the branch acts on the new state. The first tap goes
            // from false to true: it shows the stop icon, sets the stop label and starts the
            // sample. A second tap reverses all three.
            isPlaying = !isPlaying
            context?.let {
                if (isPlaying) {
                    Glide.with(it).load(R.drawable.icn_circle_stop)
                        .into(requireView().findViewById<ImageView>(R.id.playButtonPromoteAd))
                    requireView().findViewById<TextView>(R.id.playTextViewPromoteAd).text =
                        resources.getText(R.string.stop)
                    playPromoteLoop()
                } else {
                    Glide.with(it).load(R.drawable.icn_circle_play)
                        .into(requireView().findViewById<ImageView>(R.id.playButtonPromoteAd))
                    requireView().findViewById<TextView>(R.id.playTextViewPromoteAd).text =
                        resources.getText(R.string.play)
                    pausePlayer()
                }
            }
        }
    }

    private fun setupView() {
        requireView().findViewById<ImageView>(R.id.promoteAdBackground).apply {
            // Cuts the image to the view's outline, so it follows the shape of the view's
            // background.
            clipToOutline = true
        }

        //update icon
        Glide.with(this@PromoteAdDialog)
            .load("file:///android_asset/moreapps/" + appPackageName + ".png")
            .into(requireView().findViewById<ImageView>(R.id.loopIconPromoteAd))
        requireView().findViewById<TextView>(R.id.promoteApTitle).text = appName

    }
}
