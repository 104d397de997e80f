/*
 * Shows the premium purchase dialog and passes a tap on its buy button to a callback given to
 * newInstance. newInstance sets three private fields on a fresh instance, and onViewCreated reads
 * them once the dialog_premium_stuff layout is inflated. When the dialog is opened from the loop
 * picker, its title and summary are replaced, and the summary text depends on whether the free
 * period is still running.
 */
package pl.weldevo.drumloops.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class BuyPremiumDialog : CustomDialogFragment() {
    companion object {

        fun newInstance(
            onPremiumClick: () -> Unit,
            isCalledFromLoopPicker: Boolean = false,
            isFreeUntil: Long = 0L,
        ): BuyPremiumDialog {
            // The fields are set directly on the new object instead of being stored in an
            // arguments Bundle.
            return BuyPremiumDialog().apply {
                this.onPremiumClick = onPremiumClick
                this.isCalledFromLoopPicker = isCalledFromLoopPicker
                this.isFreeUntil = isFreeUntil
            }
        }
    }

    private var isCalledFromLoopPicker = false
    private var isFreeUntil = 0L
    private var onPremiumClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_premium_stuff, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isCalledFromLoopPicker) {
            requireView().findViewById<AppCompatTextView>(R.id.titlePremiumStuff).text =
                getString(R.string.premium_loop)

            requireView().findViewById<TextView>(R.id.summaryPremiumStuff).text =
                getString(R.string.get_premium_to_add_this_loop)

            // isFreeUntil is compared with the current time in milliseconds. If it lies in the
            // future, it replaces the summary set just above. With the default 0L this branch
            // never runs.
            if (isFreeUntil > System.currentTimeMillis()) {
                requireView().findViewById<TextView>(R.id.summaryPremiumStuff).text =
                    getString(R.string.this_loop_is_unlocked_for_24h)
            }
        }

        requireView().findViewById<ImageView>(R.id.promoteAdBackground).clipToOutline = true

        requireView().findViewById<TextView>(R.id.buyPremiumStuff).setOnClickListener {
            // If no callback was set, the tap does nothing, and the dialog is not dismissed here.
            onPremiumClick?.invoke()
        }
    }
}
