/*
 * Shows a dialog that offers two ways to get a loop: buy premium or watch an ad. A tap on either
 * option is passed to the MainViewModel shared with the hosting activity, and then the dialog
 * closes. The loopModel given to newInstance is kept in a field and is only passed on by the ad
 * option.
 */
package pl.weldevo.drumloops.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.viewmodel.IMainViewModel
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.utils.CustomDialogFragment

class PickerLoopFragmentPayment : CustomDialogFragment() {


    /**
     * sharedViewModel scopes the ViewModel to the activity, so the clicks reach the same instance
     * the activity observes.
     */
    private val mainViewModel: IMainViewModel by sharedViewModel<MainViewModel>()

    private var loopModel: LoopModel? = null


    /**
     * clipToOutline clips each view to its background outline, so child content follows the
     * background's shape.
     */
    private fun clipCorners() {
        requireView().findViewById<View>(R.id.premiumPickerLoopItemLayout).clipToOutline = true
        requireView().findViewById<ConstraintLayout>(R.id.paymentPickerLoopMainLayout).clipToOutline =
            true
        requireView().findViewById<ImageView>(R.id.paymentPickerLoopTopBackground).clipToOutline =
            true
        requireView().findViewById<ImageView>(R.id.paymentPremiumBackground).clipToOutline =
            true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_picker_paid_loop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs here because requireView throws until onCreateView has returned a view.
        clipCorners()

        requireView().findViewById<View>(R.id.premiumPickerLoopItemLayout).setOnClickListener {
            mainViewModel.premiumClick()
            // Allowing state loss prevents an IllegalStateException when the tap arrives after the
            // activity state was saved.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<View>(R.id.buyForAdPickerLoopItemLayout).setOnClickListener {
            // This is null when newInstance was called without a loop.
            mainViewModel.buyForAdClick(loopModel)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(loopModel: LoopModel? = null): PickerLoopFragmentPayment {
            return PickerLoopFragmentPayment().apply {
                this.loopModel = loopModel
            }
        }
    }
}
