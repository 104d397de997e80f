/*
 * Shows one shop tab's pack list. The tab position stored in the arguments picks both the adapter
 * and the view-model list to observe, and each list is given the SKU details held by the inherited
 * viewModel. The fragment is also the adapters' click listener. Buy taps go to viewModel.buy,
 * while sale buy taps first choose between the normal and the first-open SKU. Row taps log an
 * analytics event and open the pack's loops list. Create it with newInstance, since
 * requireArguments throws when no arguments are set.
 */
package pl.weldevo.drumloops.shop.shop.pack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.safeNavigate
import app.ui.fragment.MainFragment
import kotlinx.android.synthetic.main.fragment_shop_packs.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.loops.ShopLoopsListFragment
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.shop.shop.pack.adapter.BasePackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.BasicPackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.GigaPackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.GigaSalePackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.MegaPackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.PackAdapterClickListener
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.IShopPackViewModel
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.ShopPackViewModel

/**
 * One page of the shop: the packs not bought yet of the kind at the page's tab position, priced
 * from the store's SKU details.
 */
class ShopPackFragment : MainFragment(), PackAdapterClickListener {

    /**
     * Typed as the interface but created as ShopPackViewModel through Koin's viewModel delegate,
     * scoped to this fragment.
     */
    private val shopPackViewModel: IShopPackViewModel by viewModel<ShopPackViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_packs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        packsRecycler.layoutManager = LinearLayoutManager(context)
        // Read once and handed to whichever pack query the tab runs.
        val skuDetails = viewModel.skuDetails
        // Any position other than the mega and giga constants falls to the basic adapter. In the
        // giga branch, distinctUntilChanged keeps a repeated sale value from swapping in another
        // adapter.
        when (requireArguments().getInt(KEY_POSITION)) {
            ShopFragment.MEGA_TAB_POSITION -> showPacks(MegaPackAdapter(this), shopPackViewModel.allMegaPacks(skuDetails))
            // Giga packs take the sale look while a sale runs.
            ShopFragment.GIGA_TAB_POSITION -> shopPackViewModel.isSaleTime(skuDetails).distinctUntilChanged()
                .observe(viewLifecycleOwner) { isSaleTime ->
                    showPacks(
                        if (isSaleTime) GigaSalePackAdapter(this) else GigaPackAdapter(this),
                        shopPackViewModel.allGigaPacks(skuDetails)
                    )
                }
            else -> showPacks(BasicPackAdapter(this), shopPackViewModel.allBasicPacks(skuDetails))
        }
    }

    /**
     * The adapter is set before observing, so the first emitted list reaches the adapter already
     * shown in packsRecycler. Observation follows viewLifecycleOwner, so it stops when the view is
     * destroyed.
     */
    private fun <T> showPacks(adapter: BasePackAdapter<T>, packs: LiveData<List<T>>) {
        packsRecycler.adapter = adapter
        packs.observe(viewLifecycleOwner) { adapter.updateList(it) }
    }

    /**
     * Also the last step of onSaleBuyButtonClick, once that method has chosen the SKU.
     */
    override fun onBuyButtonClick(sku: String) {
        viewModel.buy(requireActivity(), sku)
    }

    /**
     * The choice waits for isFirstOpenSaleTime to emit, and the buy is then started from inside
     * that observer.
     */
    override fun onSaleBuyButtonClick(sku: String, skuFirstOpen: String) {
        // During the first-open sale the pack is sold under its first-open SKU.
        shopPackViewModel.isFirstOpenSaleTime().observe(viewLifecycleOwner) { isFirstOpenSale ->
            onBuyButtonClick(if (isFirstOpenSale) skuFirstOpen else sku)
        }
    }

    /**
     * The analytics event is sent before navigating. The type (for example "basic") goes under
     * "tag_type" and the pack id under ShopLoopsListFragment.PACK_ID_TAG.
     */
    override fun onMoreButtonClick(id: Int, type: String) {
        shopPackViewModel.sendOnShopPackOpenEventToAnalytics(type)
        findNavController().safeNavigate(
            R.id.action_shopFragment_to_shopLoopsListFragment,
            bundleOf("tag_type" to type, ShopLoopsListFragment.PACK_ID_TAG to id)
        )
    }

    companion object {
        private const val KEY_POSITION = "position"

        /**
         * ShopAdapter passes its page position here, and onViewCreated reads it back under
         * KEY_POSITION.
         */
        fun newInstance(position: Int) = ShopPackFragment().apply {
            arguments = bundleOf(KEY_POSITION to position)
        }
    }
}
