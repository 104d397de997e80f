/*
 * Handles purchase events. On a success it asks the main view model whether the purchased SKU is a
 * shop SKU. If so, it shows a long snackbar whose action opens the loops screen and makes the
 * new-loops info visible. Null and all other event types fall through the when and do nothing.
 */
package pl.weldevo.drumloops.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import app.core.payments.PurchaseEvent
import app.core.payments.PurchaseSuccessEvent
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.LoopsFragment

class NewLoopsBoughtObserver(private val activity: MainActivity) : Observer<PurchaseEvent> {

    override fun onChanged(it: PurchaseEvent?) {
        when (it) {
            is PurchaseSuccessEvent -> {
                activity.mainViewModel.isShopSku(it.sku)
                    .observe(activity, Observer {
                        // A false answer means the SKU is not a shop SKU, and no snackbar or info
                        // change follows.
                        if (it) {
                            Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.content), activity.getString(R.string.added_new_loops), Snackbar.LENGTH_LONG).setAction(R.string.show_me) {
                                activity.getNavController().navigate(
                                    R.id.loopsFragment,
                                    LoopsFragment.getBundle(true)
                                )
                            }.show()

                            activity.setupNewLoopsInfoVisibility(true)
                        }
                    })
            }
        }
    }
}
