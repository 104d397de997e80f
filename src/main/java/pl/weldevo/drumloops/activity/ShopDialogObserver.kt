/*
 * Each true emission shows a promo dialog whose callback navigates to the shop with KEY_GO_TO_SALE
 * set. False emissions do nothing.
 */
package pl.weldevo.drumloops.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.dialog.ShopPromoDialog
import pl.weldevo.drumloops.shop.shop.ShopFragment

class ShopDialogObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            ShopPromoDialog.newInstance {
                activity.getNavController().navigate(
                    R.id.shopFragment,
                    Bundle().apply {
                        putBoolean(ShopFragment.KEY_GO_TO_SALE, true)
                    }
                )
            }.show(activity.supportFragmentManager, null)
        }
    }
}
