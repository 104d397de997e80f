package pl.weldevo.drumloops.shop.shop.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.shop.shop.pack.ShopPackFragment

/**
 * The shop's pages in tab order: basic, mega and giga packs.
 */
class ShopAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = ShopFragment.TAB_COUNT

    override fun createFragment(position: Int): Fragment = ShopPackFragment.newInstance(position)
}
