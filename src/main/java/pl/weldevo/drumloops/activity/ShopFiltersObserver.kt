/*
 * Dims the toolbar's right button and removes its click handler while shop filters are default or
 * absent. Otherwise the button is made opaque and resets the shop filters when clicked.
 */
package pl.weldevo.drumloops.activity

import android.widget.ImageView
import androidx.lifecycle.Observer
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel

class ShopFiltersObserver(private val activity: MainActivity) : Observer<ShopFiltersModel?> {
    override fun onChanged(it: ShopFiltersModel?) {
        // For a null model the expression is null, which is not false, so null is handled like
        // default filters.
        if (it?.isDefault != false) {
            activity.findViewById<ImageView>(R.id.rightToolbarButton).alpha = 0.5f
            activity.findViewById<ImageView>(R.id.rightToolbarButton).setOnClickListener(null)
        } else {
            activity.findViewById<ImageView>(R.id.rightToolbarButton).alpha = 1f
            activity.findViewById<ImageView>(R.id.rightToolbarButton).setOnClickListener {
                activity.mainViewModel.resetShopFilters()
            }
        }
    }
}
