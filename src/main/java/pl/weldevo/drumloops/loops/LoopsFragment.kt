/*
 * Shows the loop catalogue as a grid and hosts the loop player, BPM and volume controls as child
 * fragments. When the view is created, the recycler is configured once genre colours arrive, and
 * each sorted-list emission rebuilds recyclerItemList. That rebuild then re-registers the
 * native-ad observer, which interleaves NativeAdModel items into the same list. Player state and
 * progress events update the adapter and rotate the playing item's views.
 * CurrentLoopSharedViewModel carries the opened loop id and the playing loop across navigation, so
 * the grid can scroll back to them.
 */
package pl.weldevo.drumloops.loops

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.observe
import app.extensions.safeNavigate
import app.extensions.setSpaceItemDecorator
import app.ui.fragment.MainFragment
import kotlinx.android.synthetic.main.fragment_loops.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel
import pl.weldevo.drumloops.loops.loopInfo.LoopInfoFragment
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.viewmodel.ILoopsViewModel
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.native_ads.NativeAdModel
import pl.weldevo.drumloops.native_ads.ViewTypeRecycler
import pl.weldevo.drumloops.player.fragment.loopplayerfragment.PlayerFragmentLoops
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.seekbars.VolumeSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarMode
import pl.weldevo.drumloops.utils.JsonProvider
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class LoopsFragment : MainFragment(), BaseLoopsAdapter.BaseLoopsClickListener {
    /**
     * NONE skips lazy synchronisation; the view model is resolved on first access, from a
     * lifecycle callback.
     */
    private val loopsViewModel: ILoopsViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<LoopsViewModel>() }

    /**
     * Built with the fragment, so its favourite and info callbacks are bound to this instance; the
     * third argument routes play/pause and position saves back here.
     */
    private val loopsAdapter = LoopsAdapter(this::changeFavourite, this::openLoopInfo, this)

    /**
     * One list instance, mutated in place by both the sort observer and the ad observer and handed
     * to the adapter each time.
     */
    private var recyclerItemList: ArrayList<ViewTypeRecycler> = arrayListOf()
    private var randomStartIndex = (0..100).random()
    /**
     * Set from player state events; it decides which branch scrollToPlayingLoop takes.
     */
    private var isLoopPlaying = false
    private val sharedViewModelCurrent: CurrentLoopSharedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<CurrentLoopSharedViewModel>()
    }
    private val sharedNativeAdsViewModel: SharedNativeAdsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<SharedNativeAdsViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_loops, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        setUpSeekBarsFragments()
        observeItems()
        checkForDbUpdates()
    }

    private fun initRecycler() {
        // The adapter, layout manager and decorator are re-attached on every genre-colour
        // emission; the genre label is hidden when exactly one genre colour exists.
        loopsViewModel.liveGenreColors.observe(viewLifecycleOwner) { list ->
            loopsAdapter.shouldHideGenre = list.size == 1
            loopsRecyclerLoopsFragment.adapter = loopsAdapter
            // Integer division of the screen width in dp: 360 dp gives 3 columns, 600 dp gives 5.
            val spanCount = resources.configuration.screenWidthDp / 120
            loopsRecyclerLoopsFragment.layoutManager = GridLayoutManager(context, spanCount)
            // With no item animator, list swaps and per-item updates redraw without animation.
            loopsRecyclerLoopsFragment.itemAnimator = null
            loopsRecyclerLoopsFragment.setSpaceItemDecorator(spanCount)
        }
        observeLoopsList()
    }

    private fun observeLoopsList() {
        loopsViewModel.sortedList.observe(
            viewLifecycleOwner,
            Observer<Pair<List<LoopModel>, SortModel>> {
                //apply sort model
                recyclerItemList.clear()
                // Applies the emitted sort model to the emitted loops; the result replaces the
                // whole list, which drops any ads inserted earlier.
                val list = loopsViewModel.getSortedList(it.first, it.second)
                recyclerItemList.addAll(list)
                loopsAdapter.updateList(recyclerItemList)
                scrollToPlayingLoop(recyclerItemList)
                showNoResultScreenIfNeeded()
                // Re-registering here makes LiveData redeliver the current ad list, so ads are
                // woven back into the freshly sorted list.
                observeSortChanges()
                checkLatestBoughtItem()
            }
        )
    }

    private fun observeSortChanges() {
        // Clearing first keeps a single ad observer, even though this runs after every sort
        // emission.
        sharedNativeAdsViewModel.nativeAdsLD.removeObservers(viewLifecycleOwner)
        sharedNativeAdsViewModel.nativeAdsLD.observe(viewLifecycleOwner,
            Observer<ArrayList<Any>> {
                // The copy below lets recyclerItemList be cleared and rebuilt while the old items
                // are read.
                val recyclerViewCopy = ArrayList<ViewTypeRecycler>()
                recyclerViewCopy.addAll(recyclerItemList)
                recyclerItemList.clear()
                // Old ads are dropped and each LoopModel is copied over. After the item at copy
                // index i, an ad is added when i > 2, i % 5 == 0 and the item before i is a
                // LoopModel. For 12 loops, ads follow copy indexes 5 and 10. Ads are taken in
                // order and cycle back to the first once all are used.
                if (recyclerViewCopy.isNotEmpty()) {
                    if (it.size > 0) {
                        var adPosition = 0
                        recyclerViewCopy.forEachIndexed { index, viewTypeRecycler ->
                            if (viewTypeRecycler is LoopModel) {
                                recyclerItemList.add(viewTypeRecycler)
                            }
                            if (index > 2 && index % 5 == 0 && recyclerViewCopy[index - 1] is LoopModel) {
                                val nativeModel = NativeAdModel(it[adPosition])
                                recyclerItemList.add(nativeModel)
                                adPosition++
                                if (adPosition == it.size) adPosition = 0
                            }
                        }
                    }
                }
                //if there is no items yet - set it from scratch
                if (recyclerItemList.size == 0) {
                    recyclerItemList.addAll(recyclerViewCopy)
                }
                loopsAdapter.updateList(this.recyclerItemList)
            }
        )
    }

    private fun observeItems() {
        loopsViewModel.loopPlayerStateEvents.observe(
            viewLifecycleOwner,
            ::onPlayerStateChanged
        )
        loopsViewModel.playerProgress.observe(viewLifecycleOwner, ::updateRecyclerViewItem)
        // Only non-free loops are forwarded to the activity's paid-loop handling.
        loopsViewModel.onPlayLoopClick.observe(viewLifecycleOwner) {
            if (!it.isFree) {
                getMainActivity()?.onPaidLoopClicked()
            }
        }

        observeAndUpdateLastPlayingLoop()
    }

    /* Keeps the last playing loop in the view model up to date */
    private fun observeAndUpdateLastPlayingLoop() {
        loopsViewModel.lastPlayingLoopModel.observe(
            viewLifecycleOwner
        ) {
            loopsViewModel.updateLastPlayingLoopJustForViewModel(it)
        }
    }

    /**
     * Returns null when the fragment is detached; otherwise the host is cast, and that cast only
     * succeeds for a MainActivity host.
     */
    private fun getMainActivity(): MainActivity? {
        return if (activity == null) {
            null
        } else {
            activity as MainActivity
        }
    }

    override fun onPlayPauseLoopClick(loop: LoopModel) {
        loopsViewModel.playStopClick(loop)
    }

    private fun updateRecyclerViewItem(progress: Float) {
        val position = loopsAdapter.getRotatingLoopIndex()
        // A negative index means no loop is currently rotating.
        if (position < 0) return
        // The holder is null when the item is off screen, so the safe calls below skip the update.
        val loopViewHolder = loopsRecyclerLoopsFragment.findViewHolderForAdapterPosition(position)
        // Multiplying by 3.6 maps 0–100 to degrees: 25 gives 90°, which is used for both the pie
        // angle and the rotation.
        loopViewHolder?.itemView?.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop)
            ?.setAngle(progress * 3.6f)

        loopViewHolder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)?.rotation =
            progress * 3.6f
    }

    private fun checkForDbUpdates() {
        // Every emission of allLoops triggers an update check against the bundled JSON version,
        // the bundled loops and a genre-to-colour map; toMap keeps the last colour for a duplicate
        // genre.
        loopsViewModel.allLoops.observe(viewLifecycleOwner) {
            context?.let { ctx ->
                val jsonProvider = JsonProvider()
                loopsViewModel.checkForDbUpdates(
                    jsonProvider.getSongsJsonVersion(ctx),
                    jsonProvider.getLoops(ctx),
                    jsonProvider.getColors(ctx).map { Pair(it.genre, it.color) }
                        .toMap(),
                    it
                )
            }
        }
    }

    private fun onPlayerStateChanged(stateModel: LoopPlayerStateModel) {
        loopsAdapter.updateState(stateModel)
        // Publishing the current loop lets other screens sharing this view model read it.
        sharedViewModelCurrent.loop.value = stateModel.currentLoopModel
        isLoopPlaying = stateModel.isPlaying
    }

    override fun savePlayingLoopPosition(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // The position indexes recyclerItemList, which includes ad items.
        sharedViewModelCurrent.playingLoopForSearchPosition = recyclerItemList[position]
    }

    private fun openLoopInfo(loopModel: LoopModel) {
        val bundle = Bundle().apply {
            putInt(LoopInfoFragment.LOOP_ID_KEY, loopModel.loopId)
        }
        // The id is stored in the shared view model as well, so the grid can scroll back to this
        // loop after navigating back.
        sharedViewModelCurrent.loopId = loopModel.loopId
        findNavController().safeNavigate(
            R.id.action_loopsFragment_to_loopInfoFragment,
            bundle
        )
    }

    private fun changeFavourite(loopModel: LoopModel) {
        loopsViewModel.changeFavourite(loopModel)
    }

    private fun scrollToPlayingLoop(list: List<ViewTypeRecycler>) {
        // While playing, the grid jumps to the saved playing item; indexOf yields -1 when that
        // item is not in the list.
        if (isLoopPlaying) {
            val loop = sharedViewModelCurrent.playingLoopForSearchPosition
            val index = list.indexOf(loop)
            loopsRecyclerLoopsFragment.scrollToPosition(index)
        } else {
            // -1 marks "no loop to return to"; the id is used once and then reset, so later
            // re-sorts do not scroll again.
            if (sharedViewModelCurrent.loopId != -1) {
                val loop =
                    list.firstOrNull { (it as LoopModel).loopId == sharedViewModelCurrent.loopId }
                val index = list.indexOf(loop)
                loopsRecyclerLoopsFragment.scrollToPosition(index)
                sharedViewModelCurrent.loopId = -1
            }
        }
    }

    private fun setUpSeekBarsFragments() {
        setUpPlayer()
        setBpmSeekBarFragment()
        setVolumeSeekBarFragment()
    }

    private fun setUpPlayer() {
        // Each new view replaces the child fragment in its container, so containers never hold
        // stale instances.
        childFragmentManager.beginTransaction().replace(
            loopsPlayer.id,
            PlayerFragmentLoops()
        )
            .commit()
    }

    private fun setBpmSeekBarFragment() {
        childFragmentManager.beginTransaction().replace(
            bpmSeekBarRotorFragmentLoops.id,
            BpmSeekBarFragment.newInstance(BpmSeekBarMode.LOOP)
        )
            .commit()

    }

    private fun setVolumeSeekBarFragment() {
        childFragmentManager.beginTransaction().replace(
            volumeSeekBarRotorFragmentLoops.id,
            VolumeSeekBarFragment()
        )
            .commit()
    }

    private fun showNoResultScreenIfNeeded() {
        // An empty list, for example after sorting or filtering leaves nothing, shows the
        // no-results icon and text.
        if (recyclerItemList.isEmpty()) {
            noResultsIconLoops.visibility = View.VISIBLE
            noResultsTxtLoops.visibility = View.VISIBLE
        } else {
            noResultsIconLoops.visibility = View.GONE
            noResultsTxtLoops.visibility = View.GONE
        }
    }

    private fun checkLatestBoughtItem() {
        arguments?.run {
            // Runs only when the arguments carry the flag set to true; the view then scrolls to
            // the latest bought loop whenever that LiveData emits a non-null loop.
            if (containsKey(LATEST_BOUGHT_LOOPS_KEY)
                && arguments?.getBoolean(LATEST_BOUGHT_LOOPS_KEY) == true
            ) {
                loopsViewModel.latestShopBoughtItem()
                    .observe(viewLifecycleOwner) { loopModel ->
                        loopModel?.let {
                            loopsRecyclerLoopsFragment.scrollToPosition(
                                recyclerItemList.indexOf(it)
                            )
                        }
                    }
            }
        }
    }

    companion object {
        const val LATEST_BOUGHT_LOOPS_KEY = "latestBought"

        /**
         * Builds the arguments that checkLatestBoughtItem reads.
         */
        fun getBundle(latestBoughtLoop: Boolean): Bundle = Bundle().apply {
            putBoolean(LATEST_BOUGHT_LOOPS_KEY, latestBoughtLoop)
        }
    }
}
