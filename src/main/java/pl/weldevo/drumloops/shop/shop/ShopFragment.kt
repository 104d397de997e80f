/*
 * Shows a shop of basic, mega and giga packs as ViewPager2 pages, with tab headers that show each
 * pack's price. onViewCreated sets the pager adapter, then observes the sale state. Each emission
 * rebuilds the tabs through TabLayoutMediator, whose callback inflates a header per position and
 * binds live prices into it. When the fragment arguments ask for it, that emission also jumps to
 * the giga tab. Selecting a tab swaps its background, and both tab and page changes report the
 * position to analytics. The companion position constants map each position to its SKU, loop
 * count, title and layout.
 */
package pl.weldevo.drumloops.shop.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2
import app.extensions.getAppSkuLiveData
import app.extensions.observe
import app.extensions.strikeThru
import app.ui.fragment.MainFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.shop.adapter.ShopAdapter
import pl.weldevo.drumloops.shop.shop.viewmodel.IShopViewModel
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel

class ShopFragment : MainFragment() {

    /**
     * Resolved through Koin's viewModel delegate and held through the interface type.
     */
    private val shopViewModel: IShopViewModel by viewModel<ShopViewModel>()

    /**
     * Assigned in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ShopAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shopViewModel.setDateIfIsFirstOpen()
        adapter = ShopAdapter(this)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter

        // Runs setupTabLayout again on every emission, so the tab headers always match the latest
        // sale state.
        shopViewModel.isSaleTime(viewModel.skuDetails).observe(viewLifecycleOwner) { isSaleTime ->
            setupTabLayout(isSaleTime)
            // The giga tab is only selected when the key is present and maps to true; a missing
            // key or false leaves the default tab.
            val goToSaleArg = arguments?.takeIf { it.containsKey(KEY_GO_TO_SALE) }
            if (goToSaleArg?.getBoolean(KEY_GO_TO_SALE) == true) {
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(GIGA_TAB_POSITION)?.select()
            }
        }
        setupViewPager()
    }

    /**
     * Unknown positions fall back to the basic pack SKU.
     */
    private fun getSku(position: Int): LiveData<String> {
        return when (position) {
            BASIC_TAB_POSITION -> shopViewModel.basicPackSku
            MEGA_TAB_POSITION -> shopViewModel.megaPackSku
            GIGA_TAB_POSITION -> shopViewModel.gigaPackSku
            else -> shopViewModel.basicPackSku
        }
    }

    /**
     * Both tab callbacks use this, so the price texts are set selected but never unselected.
     */
    private fun setSelectedPrices(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.packPrice)?.isSelected = true
        tab?.customView?.findViewById<TextView>(R.id.oldPackPrice)?.isSelected = true
    }

    private fun setTabBackground(tab: TabLayout.Tab?, selected: Boolean) {
        // Does nothing when the tab or its custom view is null.
        tab?.customView?.findViewById<ImageView>(R.id.tabBackground)?.let {
            it.background = ContextCompat.getDrawable(
                requireContext(),
                if (selected) R.drawable.background_shop_selected_tab_item
                else R.drawable.background_shop_tab_item
            )
        }
    }

    private fun setupPricePerLoop(view: View, loopPrice: String?, loopDesc: String?) {
        view.findViewById<TextView>(R.id.loopPrice).apply {
            text = loopPrice
            isSelected = true
        }
        view.findViewById<TextView>(R.id.loopDesc).text = loopDesc
    }

    /**
     * For position 1 the mega SKU and a count of 25 are used, so an empty per-loop price shows the
     * for_loops text with 25 and an empty description.
     */
    private fun setupPrices(view: View, position: Int, isSaleTime: Boolean) {
        getSku(position).observe(viewLifecycleOwner) {
            // Each SKU emission registers a further observer on that SKU's details; null details
            // show the "--,--" placeholder.
            viewModel.getAppSkuLiveData(it).observe(viewLifecycleOwner) { skuDetails ->
                view.findViewById<TextView>(R.id.packPrice).apply {
                    text = skuDetails?.price ?: "--,--"
                    isSelected = true
                }
                shopViewModel.packLoopPrice(skuDetails, getLoopsInPackCount(position)).let { loopPrice ->
                    if (loopPrice.isNullOrEmpty()) {
                        setupPricePerLoop(
                            view,
                            getString(R.string.for_loops, getLoopsInPackCount(position)),
                            getString(R.string.empty)
                        )
                    } else {
                        setupPricePerLoop(view, loopPrice, getString(R.string.per_loop))
                    }
                }
            }
        }
        // during a sale the giga tab also shows the crossed-out old price
        if (isSaleTime && position == GIGA_TAB_POSITION) {
            // The old price comes from a separate giga info SKU, struck through beside the current
            // price.
            shopViewModel.gigaPackInfoSku.observe(viewLifecycleOwner) { skuInfo ->
                viewModel.getAppSkuLiveData(skuInfo).observe(viewLifecycleOwner) { skuDetails ->
                    view.findViewById<TextView>(R.id.oldPackPrice).apply {
                        text = skuDetails?.price ?: "--,--"
                        strikeThru(true)
                        isSelected = true
                    }
                }
            }
        }
    }

    private fun setupSaleAnimation(view: View, position: Int, isSaleTime: Boolean) {
        // Only the sale version of the giga header is animated; context?.let skips the animation
        // once the fragment is detached.
        if (position == GIGA_TAB_POSITION && isSaleTime) {
            context?.let {
                view.findViewById<ImageView>(R.id.saleIcon).startAnimation(
                    AnimationUtils.loadAnimation(it, R.anim.sale_icon_anim)
                )
            }
        }
    }

    private fun setupTabLayout(isSaleTime: Boolean) {
        TabLayoutMediator(
            requireView().findViewById(R.id.tabLayout),
            requireView().findViewById(R.id.viewPager),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    // Inflated with a null parent, so the root layout parameters of the tab layout
                    // are not applied.
                    val view = LayoutInflater.from(requireContext()).inflate(getTabLayoutId(position, isSaleTime), null)
                    view.findViewById<TextView>(R.id.typeTitle).text = getString(getTabTitleId(position))
                    setupPrices(view, position, isSaleTime)
                    setupSaleAnimation(view, position, isSaleTime)
                    // The custom view is filled before being assigned, so the tab's own updateView
                    // (run by setCustomView) shows it complete.
                    tab.customView = view
                }
            }
        ).attach()

        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .also { tabLayout ->
                setTabBackground(tabLayout.getTabAt(tabLayout.selectedTabPosition), true)
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        setTabBackground(tab, true)
                        setSelectedPrices(tab)
                        // The position is read back from the TabLayout rather than from the tab
                        // argument.
                        shopViewModel.sendOnPackSelectedEventToAnalytics(
                            requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
                        )
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        setTabBackground(tab, false)
                        setSelectedPrices(tab)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
            }
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager2>(R.id.viewPager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Also fires on swipes, independent of the tab listener.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    shopViewModel.sendOnPackSelectedEventToAnalytics(position)

                }
            })
    }

    /**
     * Giga uses the sale layout during a sale and its own layout otherwise; every other position
     * shares item_tab_shop.
     */
    private fun getTabLayoutId(position: Int, isSaleTime: Boolean): Int {
        if (position == GIGA_TAB_POSITION) {
            return if (isSaleTime) R.layout.item_tab_shop_sale else R.layout.item_giga_tab_shop
        } else return R.layout.item_tab_shop
    }

    /**
     * For example position 2 gives 50 loops, and any position other than 1 or 2 gives 5.
     */
    private fun getLoopsInPackCount(position: Int) =
        when (position) {
            MEGA_TAB_POSITION -> 25
            GIGA_TAB_POSITION -> 50
            else -> 5
        }

    /**
     * Unknown positions get the basic title, matching the fallbacks in getSku and
     * getLoopsInPackCount.
     */
    private fun getTabTitleId(position: Int) =
        when (position) {
            MEGA_TAB_POSITION -> R.string.mega
            GIGA_TAB_POSITION -> R.string.giga
            else -> R.string.basic
        }

    companion object {
        /**
         * Argument key read in onViewCreated to open the shop on the giga tab.
         */
        const val KEY_GO_TO_SALE = "goToSaleKey"
        const val TAB_COUNT = 3
        /**
         * Tab positions shared by the SKU, loop count, title and layout lookups, so each pack
         * keeps the same index across them.
         */
        const val BASIC_TAB_POSITION = 0
        const val MEGA_TAB_POSITION = 1
        const val GIGA_TAB_POSITION = 2
    }
}
