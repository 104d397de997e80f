/*
 * Shows a dialog with a single option to unlock content forever by watching an ad. After the
 * dialog_unlock_forever_for_ad layout is inflated, onViewCreated clips the rounded backgrounds and
 * then wires the option. A tap calls buyForAdClick on the ViewModel shared with the activity and
 * then dismisses the dialog. No loop is passed, unlike in the picker dialog.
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
import pl.weldevo.drumloops.utils.CustomDialogFragment

class UnlockForeverAdFragmentPayment : CustomDialogFragment() {


    /**
     * Scoped to the activity, so the activity receives the ad request made through this instance.
     */
    private val mainViewModel: IMainViewModel by sharedViewModel<MainViewModel>()

    private fun clipCorners() {
        requireView().findViewById<ConstraintLayout>(R.id.paymentForAdForeverMainLayout).clipToOutline =
            true
        requireView().findViewById<ImageView>(R.id.paymentForAdForeverTopBackground).clipToOutline =
            true
    }

    private fun setOnPaymentClick() {
        requireView().findViewById<View>(R.id.paymentForAdForeverItemLayout).setOnClickListener {
            // Called with no argument, so the ViewModel gets no loop from this dialog.
            mainViewModel.buyForAdClick()
            // Allowing state loss prevents an IllegalStateException if the state was already
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_unlock_forever_for_ad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers call requireView, so they can only run once the view exists.
        clipCorners()
        setOnPaymentClick()
    }
}
