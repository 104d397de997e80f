/*
 * Shows the loops of one arrangement in a reorderable list, where the user can play, remove,
 * duplicate and add loops while the rows follow the player. The shared view model supplies an
 * arrangement id, which is switch-mapped to the arrangement model; showArrangement then stores
 * that model, fills the adapter and publishes the loops back to the shared view model. Player
 * state sets isPlaying, which blocks every edit, and player progress turns the playing row.
 * onViewCreated resets wasCalled, subscribes, and sets up the button, list and child fragments;
 * the drag helper and BPM bar wait for the first non-empty arrangement.
 */
package pl.weldevo.drumloops.arrangement.composition

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import app.extensions.setSpaceItemDecorator
import app.extensions.safeNavigate
import app.extensions.showToast

import kotlinx.android.synthetic.main.fragment_arr_components.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.composition.adapter.ArrComponentAdapter
import pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop.SimpleItemTouchHelperCallback
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.composition.viewmodel.IArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerFragmentArr
import pl.weldevo.drumloops.seekbars.VolumeSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarMode
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class ArrComponentsFragment : Fragment(R.layout.fragment_arr_components) {

    /**
     * Shared with other screens; it carries the arrangement id in and takes the shown loop list
     * out.
     */
    private val arrSharedViewModel: ArrSharedViewModel by sharedViewModel()

    /**
     * Declared as the interface but built as ArrComponentsViewModel, so only interface calls are
     * used here.
     */
    private val viewModel: IArrComponentsViewModel by viewModel<ArrComponentsViewModel>()
    /**
     * A field, so it outlives each view and keeps its list when the view is rebuilt; each callback
     * points back to this fragment.
     */
    val adapter = ArrComponentAdapter(
        ::onPlayPauseClick,
        ::onRemoveItemClick,
        ::onDuplicateButtonClick,
        ::onUpdateArrList
    )

    /**
     * Follows the player only while the player's arrangement is the one shown here; while true,
     * duplicate, remove and add only show a toast.
     */
    private var isPlaying = false
    /**
     * Stays null until the first non-empty arrangement arrives, and every click handler does
     * nothing while it is null.
     */
    var arrangementModel: ArrangementModel? = null

    private var wasCalled = false

    /**
     * The last list shown; its size decides whether removing a loop deletes the whole arrangement.
     */
    private var recyclerList: List<LoopModel> = ArrayList()
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * The callback gets the toast and sendDataToAnalAboutDragAndDrop; its isPlaying and mAdapter
     * are set later.
     */
    private val callback = SimpleItemTouchHelperCallback(::showToast,::sendDataToAnalAboutDragAndDrop)

    /**
     * -1 until a player state arrives, so progress is ignored before then.
     */
    private var currentArrIdFromPlayerState = -1
    private var currentSetArrId = -1


    /**
     * An arrangement with no loops is skipped entirely, so the previous model and list stay in
     * place.
     */
    private fun showArrangement(arrangement: ArrangementModel, currentSet: ArrangementModel) {
        if (arrangement.loops.isNotEmpty()) {
            viewModel.updateCurrentArrId(arrangement.arrId)
            arrangementModel = arrangement
            adapter.updateList(arrangement.loops, arrangement.currentBpm)
            arrSharedViewModel.arrComponentList = arrangement.loops
            recyclerList = arrangement.loops

            // Runs only on the first non-empty emission of each view, so the touch helper is
            // attached once to its recycler and the BPM seek bar stays bound to that first arrId;
            // later emissions only refresh the list.
            if (!wasCalled) {
                setupItemTouchHelper()
                setBpmSeekBarFragment(arrangement.arrId)
                wasCalled = true
            }

            currentSetArrId = currentSet.arrId
        }
    }

    private fun observeItems() {
        // The id of a new arrangement arrives only once its save has finished.
        arrSharedViewModel.arrComponentsIdLiveData.switchMap { viewModel.getArrModelById(it) }
            .observe(viewLifecycleOwner, Observer { pair ->
                if (pair != null) showArrangement(pair.first, pair.second)
            })

        viewModel.playerProgress.observe(viewLifecycleOwner, Observer { onUpdatePlayerProgress(it) })
        viewModel.playerData.observe(viewLifecycleOwner, Observer { onPlayerStateChanged(it.first.first, it.first.second) })
    }

    /**
     * The elvis return leaves the whole method when there is no activity, so nothing is
     * duplicated.
     */
    private fun onDuplicateButtonClick(loop: LoopModel, index: Int) {
        if (isPlaying) context?.let { it.showToast(getString(R.string.please_pause_duplicate)) }
        else arrangementModel?.let { arr ->
            viewModel.duplicateItemInArr(
                recyclerList,
                loop,
                index,
                activity?.assets ?: return,
                arr
            )
        }
    }

    private fun onPlayPauseClick(index: Int) {
        arrangementModel?.let { arr ->
            viewModel.changeCurrentPlayingLoopInArr(index, arr)
        }
    }

    /**
     * The player's arrangement id is saved first, because onUpdatePlayerProgress compares against
     * it. Example: if the player has arrangement 3 paused and this screen shows 5, the view model
     * is asked to make 5 current; if 3 is playing, nothing changes here and isPlaying keeps its
     * old value.
     */
    private fun onPlayerStateChanged(state: ArrPlayerStateModel, playingPosition: Int) {
        currentArrIdFromPlayerState = state.currentArr.arrId
        if (arrangementModel != null && currentArrIdFromPlayerState == arrangementModel?.arrId) {
            adapter.updateState(state.isPlaying, playingPosition)
            arrComponentsRecycler.scrollToPosition(playingPosition)
            isPlaying = state.isPlaying

            //set data for drag and drop
            callback.isPlaying = isPlaying
        } else if (!state.isPlaying) {
            arrangementModel?.let(viewModel::updateCurrentArr)
        }

    }

    /**
     * With one loop left, removing it deletes the arrangement and leaves this screen, and the
     * index is unused.
     */
    private fun onRemoveItemClick(index: Int) {
        if (isPlaying) context?.let { it.showToast(getString(R.string.please_pause_delete)) }
        else arrangementModel?.let { arr ->
            val assets = activity?.assets ?: return
            if (recyclerList.size == 1) {
                viewModel.removeArr(arr)
                findNavController().popBackStack()
            } else {
                viewModel.removeItemFromArr(
                    recyclerList,
                    index,
                    assets,
                    arr
                )
            }
        }
    }

    /**
     * The adapter calls this with its new order, so the stored arrangement gets the reordered
     * loops.
     */
    private fun onUpdateArrList(loops: List<LoopModel>) {
        arrangementModel?.let { arr -> viewModel.updateArrList(arr, loops) }
    }

    /**
     * Progress from a different arrangement is dropped, so rows here only turn for their own
     * player.
     */
    private fun onUpdatePlayerProgress(progress: Float) {
        arrangementModel?.let { arr ->
            if (currentArrIdFromPlayerState == arr.arrId) updateRecyclerViewItem(progress)
        }
    }

    private fun sendDataToAnalAboutDragAndDrop() {
        viewModel.sendDataToAnalAboutDragAndDrop()
    }

    //region Fragments
    private fun setBpmSeekBarFragment(arrId: Int) {
        // replace swaps out any earlier BPM bar in the container instead of stacking another.
        childFragmentManager.commit {
            replace(
                bpmSeekBarRotorArrComponents.id,
                BpmSeekBarFragment.newInstance(BpmSeekBarMode.ARRANGEMENT, arrId)
            )
        }
    }

    private fun setOnFabClick() {
        addArrComponentLoopFab.setOnClickListener {
            // Adding loops is blocked while playing, the same as the other edits.
            if (isPlaying) context?.let { it.showToast(getString(R.string.please_pause_edit)) }
            else findNavController().safeNavigate(R.id.action_arrComponentsFragment_to_arrLoopPickerFragment)
        }
    }

    private fun setRecycler() {
        arrComponentsRecycler.apply {
            layoutManager = LinearLayoutManager(this@ArrComponentsFragment.context)
            adapter = this@ArrComponentsFragment.adapter
            // No item animations run when rows change.
            itemAnimator = null
            setSpaceItemDecorator()
        }
    }

    private fun setUpPlayer() {
        childFragmentManager.commit {
            replace(
                arrComponentsPlayer.id,
                PlayerFragmentArr()
            )
        }
    }

    /**
     * The player and volume bar are attached on every new view; the BPM bar waits until the
     * arrangement id is known.
     */
    private fun setUpSeekBarsFragments() {
        setUpPlayer()
        setVolumeSeekBarFragment()
    }

    private fun setVolumeSeekBarFragment() {
        childFragmentManager.commit {
            replace(
                volumeSeekBarRotorArrComponents.id,
                VolumeSeekBarFragment()
            )
        }
    }
    //endregion

    private fun setupItemTouchHelper() {
        // The adapter is given to the callback before the helper is attached, so it is in place
        // before any drag starts.
        callback.mAdapter = adapter
        itemTouchHelper = ItemTouchHelper(callback).apply {
            attachToRecyclerView(arrComponentsRecycler)
        }
    }
    private fun showToast() {
        context?.let { it.showToast(getString(R.string.please_pause_edit)) }
    }
    /**
     * Progress runs from 0 to 100 and becomes degrees, so 25 gives 90 and 50 gives 180.
     */
    private fun updateRecyclerViewItem(progress: Float) {
        //move layout to indicate change
        val index = adapter.rotatingIndex
        // A negative index means no row is turning.
        if(index<0) return

        // A row that is scrolled out of view has no holder, so that progress update does nothing.
        val viewHolder = arrComponentsRecycler.findViewHolderForLayoutPosition(index)

        viewHolder?.itemView?.findViewById<CirclePieView>(R.id.colorProgressBarItemArrComponent)?.setAngle((360f / 100f) * progress)
        viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemArrComponent)?.rotation = (360f / 100f) * progress
    }

    //region lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made anew, as on coming back from the loop picker, has a recycler without the helper.
        wasCalled = false
        observeItems()
        setOnFabClick()
        setRecycler()
        setUpSeekBarsFragments()
    }


    //endregion
}
