/*
 * Shows the loops of one shop pack in a grid, along with the pack's name, a buy button and the
 * filter status. onViewCreated reads the pack type and id from the arguments. observeModel then
 * subscribes to the pack details and loop list for that type, and observeData subscribes to player
 * state, playback progress and filter results. Loop lists flow through initRecycler into the
 * adapter, while player state and progress update the playing row. Taps go back to the view model
 * through the click listener. The pack type and id are kept in fields so that filter changes can
 * query the loops again.
 */
package pl.weldevo.drumloops.shop.loops

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.MainFragment
import app.extensions.observe
import app.extensions.setSpaceItemDecorator
import kotlinx.android.synthetic.main.fragment_shop_loops_list.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.loops.adapter.ShopLoopsAdapter
import pl.weldevo.drumloops.shop.loops.viewmodel.IShopLoopsListViewModel
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class ShopLoopsListFragment : MainFragment(), BaseLoopsAdapter.BaseLoopsClickListener {

    /**
     * Pack id taken from the arguments. It stays 0 until onViewCreated reads it, and getInt also
     * yields 0 when the key is missing.
     */
    private var packId: Int = 0

    internal val shopLoopsListViewModel: IShopLoopsListViewModel by viewModel<ShopLoopsListViewModel>()

    /**
     * Created once per fragment, with this fragment as its click listener, and reattached to the
     * list on each genre-colour emission rather than recreated.
     */
    private var adapter: ShopLoopsAdapter = ShopLoopsAdapter(this)

    /**
     * Pack type string that picks the basic, mega or giga branch in both observeModel and the
     * filter observer. Any other value matches no branch, so nothing is loaded.
     */
    private var packType = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop_loops_list, container, false)
    }

    override fun savePlayingLoopPosition(layoutPosition: Int) {

    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the fragment is paused, so a loop does not keep playing after
        // the user leaves this screen.
        shopLoopsListViewModel.stopPlayer()
    }

    override fun onPlayPauseLoopClick(loop: LoopModel) {
        shopLoopsListViewModel.playStopClick(loop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // Without the type key nothing is observed, which leaves the titles, list and buy
            // button unset.
            if (containsKey("tag_type")) {
                packType = getString("tag_type", "")
                packId = getInt(PACK_ID_TAG)
                requireView().packTypeTitle.text = packType
                observeModel(packType, packId)
                observeData()
            }
        }
    }

    /**
     * Each call replaces the click listener, so the most recent price and sku win. A click starts
     * the purchase with the hosting activity through viewModel, which this class does not declare,
     * then leaves the screen by navigating up.
     */
    internal fun buyButton(price: String, skuPack: String) {
        val buyButton = requireView().buyButton
        buyButton.text = getString(R.string.buy_for, price)
        buyButton.isSelected = true
        buyButton.setOnClickListener {
            viewModel.buy(requireActivity(), skuPack)
            buyButton.findNavController().navigateUp()
        }
    }

    private fun initRecycler(list: List<LoopModel>) {

        // The grid is built inside the genre-colour observer, so every emission resets the
        // adapter, layout manager and decoration and then reapplies this list. The observer of the
        // previous list goes first, so only the latest list is applied.
        shopLoopsListViewModel.liveGenreColors.removeObservers(viewLifecycleOwner)
        shopLoopsListViewModel.liveGenreColors.observe(viewLifecycleOwner) {

            // Genre labels are hidden when there is exactly one genre colour.
            adapter.shouldHideGenre = it.size == 1

            requireView().list.adapter = adapter

            val widthDividend = 120

            val screenWidth: Int = resources.configuration.screenWidthDp

            val rv: RecyclerView = requireView().list
            // The column count is integer division of the width in dp. For example, 360dp gives 3
            // columns and 480dp gives 4.
            val columns = screenWidth / widthDividend
            rv.layoutManager = GridLayoutManager(context, columns)
            // Item animations are turned off, so state and progress updates redraw rows without
            // animated transitions.
            rv.itemAnimator = null
            // Spacing is sized from the span count just set on the layout manager.
            requireView().list.setSpaceItemDecorator((requireView().list.layoutManager as GridLayoutManager).spanCount)

            adapter.updateList(list)

        }

    }

    private fun observeData() {
        shopLoopsListViewModel.loopPlayerStateEvents.observe(
            viewLifecycleOwner,
            ::onPlayerStateChanged
        )

        shopLoopsListViewModel.playerProgress.observe(
            viewLifecycleOwner,
            ::updateRecyclerViewItem
        )

        shopLoopsListViewModel.getFiltersResult().observe(
            viewLifecycleOwner,
            ::setupFiltersInfButton
        )

        shopLoopsListViewModel.isFiltersOn().observe(
            viewLifecycleOwner,
            ::setFiltersInfoButtonVisibility
        )

        // Each filter change queries the pack's loops again, using the type and id stored from the
        // arguments; they arrive in the list observeModel observes.
        shopLoopsListViewModel.liveShopFilters.observe(viewLifecycleOwner) {
            when (packType) {
                "basic" -> shopLoopsListViewModel.getBasicPackLoops(packId)
                "mega" -> shopLoopsListViewModel.getMegaPackLoops(packId)
                "giga " -> shopLoopsListViewModel.getGigaPackLoops(packId)
            }
        }
    }

    private fun observeModel(type: String, id: Int) {
        // Each branch observes two things: the pack details, which fill the name and buy button,
        // and the pack's loop list, which builds the grid.
        when (type) {

            "basic" -> {
                shopLoopsListViewModel.getBasicPack(id, viewModel.skuDetails)
                    .observe(viewLifecycleOwner) { packItem ->

                        setupPackName(packItem.packName)
                        buyButton(packItem.price, packItem.sku)
                    }

                shopLoopsListViewModel.getBasicPackLoops(id).observe(viewLifecycleOwner) {
                    initRecycler(it)
                }
            }

            "mega" -> {
                shopLoopsListViewModel.getMegaPack(id, viewModel.skuDetails)
                    .observe(viewLifecycleOwner) { packItem ->

                        setupPackName(packItem.packName)
                        buyButton(packItem.price, packItem.sku)
                    }

                shopLoopsListViewModel.getMegaPackLoops(id).observe(viewLifecycleOwner) {
                    initRecycler(it)
                }
            }

            "giga " -> {
                shopLoopsListViewModel.getGigaPack(id, viewModel.skuDetails)
                    .observe(viewLifecycleOwner) { packItem ->

                        setupPackName(packItem.packName)

                        // For this pack the displayed price stays the pack's own price. However,
                        // the sku sold switches to skuFirstOpen while isFirstOpenSaleTime emits
                        // true, and back to sku when it emits false.
                        shopLoopsListViewModel.isFirstOpenSaleTime().observe(
                            viewLifecycleOwner
                        ) {
                            buyButton(
                                packItem.price,
                                if (it) {
                                    packItem.skuFirstOpen
                                } else {
                                    packItem.sku
                                }
                            )
                        }

                    }

                shopLoopsListViewModel.getGigaPackLoops(id).observe(viewLifecycleOwner) {
                    initRecycler(it)
                }
            }

        }
    }

    private fun onPlayerStateChanged(state: LoopPlayerStateModel) {
        // Passes the player state to the adapter, which is also asked later for the rotating
        // loop's index in updateRecyclerViewItem.
        adapter.updateState(state)
    }

    private fun setFiltersInfoButtonVisibility(isFiltersOn: Boolean) {
        requireView().filtersInfoButton.visibility = if (isFiltersOn) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * result.first fills the first placeholder of the filters text and also decides the empty
     * state. A value of 0 shows the no-result icon and text and hides the list, and any other
     * value does the reverse. The list becomes INVISIBLE rather than GONE, so it keeps its place
     * in the layout.
     */
    private fun setupFiltersInfButton(result: Pair<Int, Int>) {
        requireView().filtersInfo.text = getString(R.string.filters_on, result.first, result.second)

        // The listener is set again on every filter-result emission, and tapping it clears all
        // filters through the view model.
        requireView().filtersClose.setOnClickListener {
            shopLoopsListViewModel.resetFilters()
        }

        when (result.first) {

            0 -> {
                requireView().noResultIcon.visibility = View.VISIBLE
                requireView().noResultDesc.visibility = View.VISIBLE
                requireView().list.visibility = View.INVISIBLE
            }

            else -> {

                requireView().noResultIcon.visibility = View.INVISIBLE
                requireView().noResultDesc.visibility = View.INVISIBLE
                requireView().list.visibility = View.VISIBLE

            }
        }
    }

    internal fun setupPackName(name: String) {
        requireView().packNameTitle.text = name
    }

    private fun updateRecyclerViewItem(progress: Float) {
        val index = adapter.getRotatingLoopIndex()
        // A negative index means no loop is rotating, so there is nothing to draw.
        if (index < 0) {
            return
        }

        // Progress is a percentage; 3.6 degrees per percent gives a full turn
        val viewHolder = requireView().list.findViewHolderForAdapterPosition(index)

        // findViewHolderForAdapterPosition returns null when the row is not laid out, so rows off
        // screen are skipped. For example, a progress of 50 sets both the pie angle and the
        // rotation to 180 degrees.
        viewHolder?.itemView?.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop)
            ?.setAngle(progress * 3.6f)
        viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)?.rotation =
            progress * 3.6f
    }

    companion object {
        /**
         * Argument key for the pack id; the pack type is read with the literal key tag_type
         * instead.
         */
        const val PACK_ID_TAG = "packIdTag"
    }
}
