/*
 * Displays the screen for a bought premium item by inflating its fixed layout into the container
 * without attaching it, and adds no logic of its own.
 */
package pl.weldevo.drumloops.shop.premium.bought

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.fragment.MainFragment
import pl.weldevo.drumloops.R

class ShopPremiumBoughtFragment : MainFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop_premium_bought, container, false)
    }
}
