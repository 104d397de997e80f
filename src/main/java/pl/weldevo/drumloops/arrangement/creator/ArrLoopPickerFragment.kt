/*
 * Shows a grid of loops the user can pick for an arrangement, marks picked loops as selected, and
 * warns with a dialog when a new loop's measure or base BPM clashes with loops already picked.
 * Sorted lists from the picker view model become rows in updateAdapterList(list), with picked
 * loops marked. Row clicks go through onLoopClick, the conflict checks and addLoop. Each toggle
 * flips one row and publishes a rebuilt arrangement to the shared view model's arrToSave.
 * currentLoopsList holds the picked loops, and loopList mirrors the grid rows in display order.
 */
package pl.weldevo.drumloops.arrangement.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.extensions.getDuration
import app.extensions.setSpaceItemDecorator

import app.ui.fragment.MainFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.creator.adapter.ArrLoopsPickerAdapter
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictBpmDialog
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictMeasureAndBpmDialog
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictMeasureDialog
import pl.weldevo.drumloops.arrangement.creator.viewmodel.ArrLoopPickerViewModel
import pl.weldevo.drumloops.arrangement.creator.viewmodel.IArrLoopsPickerViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.payment.BuyPremiumDialog
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class ArrLoopPickerFragment: MainFragment(), BaseLoopsAdapter.BaseLoopsClickListener {

    /**
     * Last arrangement delivered by the getArrById observer; it is passed to createArr on every
     * toggle and stays null until that observer fires.
     */
    private var tempArr: ArrangementModel? = null

    private val pickerViewModel: IArrLoopsPickerViewModel by viewModel<ArrLoopPickerViewModel>()

    private val arrSharedViewModel by sharedViewModel<ArrSharedViewModel>()

    /**
     * Built when the fragment is constructed, before any view exists. It gets the favourite and
     * click handlers as function references, and this fragment as the listener for play/pause.
     */
    private val adapter = ArrLoopsPickerAdapter(::changeFavourite,::onLoopClick,this)

    /**
     * Grid rows in display order, each pairing a loop with its selected flag; fully rebuilt on
     * every sorted-list emission.
     */
    private val loopList  = ArrayList<SelectableLoopModel>()

    /**
     * Picked loops in the order they were added. Order matters because checkMeasure compares only
     * against element 0.
     */
    private var currentLoopsList = ArrayList<LoopModel>()

    /**
     * Taken once from the shared view model in onViewCreated.
     */
    private var arrName = ""

    private var useDefault = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_arr_loop_picker, container, false)
    }

    /**
     * Flips one row by removing it and reinserting it with the opposite flag at position. position
     * must be the row's current index, or the row moves in the grid. The rebuilt arrangement is
     * then pushed to arrToSave so a save sees the current picks.
     */
    private fun updateAdapterList(model: SelectableLoopModel, position: Int) {
        loopList.remove(model)
        loopList.add(position, SelectableLoopModel(model.loop, !model.isSelected))
        adapter.updateList(loopList)
        arrSharedViewModel.arrToSave.value = createArrangement()
    }

    private fun updateAdapterList(list: List<LoopModel>) {
        if (list.isEmpty()){
            requireView().findViewById<TextView>(R.id.noResultsTxtLoopsPicker).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.noResultsIconLoopsPicker).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.loopPickerSummaryTextView).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.noResultsTxtLoopsPicker).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.noResultsIconLoopsPicker).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.loopPickerSummaryTextView).visibility = View.VISIBLE
        }
        // Shared components are merged into the picked list here and cleared at the end of this
        // method, so they are merged only on the first emission.
        if (arrSharedViewModel.arrComponentList.isNotEmpty()) currentLoopsList.addAll(arrSharedViewModel.arrComponentList)
        // A row is selected when its loop equals one in currentLoopsList; with nothing picked,
        // every row starts unselected.
        if (currentLoopsList.isEmpty()){
            loopList.clear()
            list.forEach {
                loopList.add(SelectableLoopModel(it, false))
            }
        }
        else {
            loopList.clear()
            list.forEach {
                if (currentLoopsList.contains(it)){
                    loopList.add(SelectableLoopModel(it, true))
                } else {
                    loopList.add(SelectableLoopModel(it, false))
                }
            }
        }
        adapter.updateList(loopList)
        //Clear shared components once they are merged into the current list
        arrSharedViewModel.clearArrComponentList()
    }

    /**
     * The name is read before the observers start, so the first createArrangement call already has
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getNameFromSharedViewModel()
        observeData()
        setupRecycler()
    }

    private fun setupRecycler() {

        requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).adapter = adapter
        val currentWidth = resources.configuration.screenWidthDp
        // One column per 120dp of width with integer division, e.g. 360dp or 400dp both give 3
        // columns.
        val spanNum = currentWidth / 120

        requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).layoutManager = GridLayoutManager(context, spanNum)
        // A null animator disables item animations, so list updates redraw rows without change
        // animations.
        requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).setSpaceItemDecorator(
            (requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).layoutManager as GridLayoutManager).spanCount)

        // Each emitted pair is handed to getSortedList, and the result replaces all rows.
        pickerViewModel.sortedList.observe(viewLifecycleOwner){
            updateAdapterList(pickerViewModel.getSortedList(it.first, it.second))
        }
    }

    private fun observeData() {
        // A new arrangement has no row yet (id -1), so the first value is null.
        pickerViewModel.getArrById(arrSharedViewModel.arrComponentsId).observe(viewLifecycleOwner){ it: ArrangementModel? ->
            onArrChanged(it)
        }
        pickerViewModel.loopPlayerStateEvents.observe(viewLifecycleOwner){
            onPlayerStateChanged(it)
        }
        pickerViewModel.playerProgress.observe(viewLifecycleOwner){
            updateRecyclerViewItem(it)
        }
    }

    /**
     * Stores the loaded arrangement and publishes it unchanged; later toggles replace arrToSave
     * with createArrangement output.
     */
    private fun onArrChanged(arr: ArrangementModel?) {
        tempArr = arr
        arrSharedViewModel.arrToSave.value = tempArr
    }

    /**
     * Loops whose paymentType is not FREE need premium; otherwise a picked loop is removed with
     * removeAll, dropping every equal entry, and an unpicked one goes through the conflict checks.
     */
    private fun onLoopClick(model: SelectableLoopModel, position: Int) {
        if (model.loop.paymentType != "FREE" && !viewModel.isPremium()) {
            showPremiumDialog(model.loop.isFreeUntil)
        } else {
            if (currentLoopsList.contains(model.loop)) {
                currentLoopsList.removeAll(listOf(model.loop))
                updateAdapterList(model, position)
            } else checkLoopMeasureIfOkAddToList(model, position)
        }
    }

    /**
     * Precedence is both conflicts, then BPM, then measure. Each dialog gets addLoop as its
     * confirm callback, so a conflicting loop is added only after confirmation. The isNotEmpty
     * guard keeps checkMeasure and checkBpm from indexing an empty list, so the first loop is
     * always added directly.
     */
    private fun checkLoopMeasureIfOkAddToList(model: SelectableLoopModel, position: Int) {
        if (currentLoopsList.isNotEmpty() && checkMeasure(model) && checkBpm(model)) {
            ConflictMeasureAndBpmDialog.newInstance { addLoop(model,position) }
                .show(childFragmentManager,"bpmAndMeasureConflict")
        } else if (currentLoopsList.isNotEmpty() && checkBpm(model)) {
            ConflictBpmDialog.newInstance { addLoop(model,position) }
                .show(childFragmentManager,"bpmConflict")
        } else if (currentLoopsList.isNotEmpty() && checkMeasure(model)) {
            ConflictMeasureDialog.newInstance { addLoop(model,position) }
                .show(childFragmentManager,"measureConflict")
        } else {
            addLoop(model,position)
        }
    }

    /**
     * True when the measure differs from the first picked loop only; later loops are not compared.
     */
    private fun checkMeasure(model: SelectableLoopModel) =
        currentLoopsList[0].measure != model.loop.measure

    /**
     * Accepts BPMs within BPM_DIFFERENCE outside the picked range, with strict comparison.
     * Example: picks at 90 and 120 accept 50 through 160, while 170 or 45 conflict.
     */
    private fun checkBpm(model: SelectableLoopModel): Boolean {
        val maxBpm = currentLoopsList.sortedByDescending { it.baseBpm }[0].baseBpm
        val minBpm = currentLoopsList.sortedBy { it.baseBpm }[0].baseBpm
        val loopBpm = model.loop.baseBpm
        return loopBpm > maxBpm + BPM_DIFFERENCE || loopBpm < minBpm - BPM_DIFFERENCE
    }

    /**
     * Playback stops before the add, and updateAdapterList then flips the row to selected.
     */
    private fun addLoop(model: SelectableLoopModel, position: Int) {
        pickerViewModel.stopPlayer()
        currentLoopsList.add(model.loop)
        updateAdapterList(model,position)
    }

    /**
     * Duration is computed from the activity's assets and falls back to 0 when no activity is
     * attached.
     */
    private fun createArrangement(): ArrangementModel{
        val duration = activity?.run {
            currentLoopsList.getDuration(assets)
        } ?: 0L
        return pickerViewModel.createArr(tempArr, currentLoopsList, duration, arrName, useDefault)
    }

    /**
     * The shared name is cleared after reading so it is consumed once.
     */
    private fun getNameFromSharedViewModel() {
        arrName = arrSharedViewModel.createdArrName
        arrSharedViewModel.clearArrName()
    }

    override fun onPause() {
        super.onPause()
        pickerViewModel.stopPlayer()
    }

    private fun showPremiumDialog(isFreeUntil: Long) {
        BuyPremiumDialog.newInstance({ onPremiumClick() }, true, isFreeUntil)
            .show(childFragmentManager, "buyPremium")
    }

    /**
     * Assumes the host activity is MainActivity; the cast throws otherwise.
     */
    private fun onPremiumClick() {
        (activity as MainActivity)
            .initiateNoAdsPayment("Payment was called from Arr Loop Picker")
    }

    override fun savePlayingLoopPosition(position: Int) {
        //Not used here
    }

    override fun onPlayPauseLoopClick(loop: LoopModel) {
        pickerViewModel.playStopClick(loop)
    }

    /**
     * A picked loop is replaced by a copy with isFavourite flipped, which moves it to the end of
     * currentLoopsList. If it was first, checkMeasure then compares against a different loop.
     */
    private fun changeFavourite(model: LoopModel) {
        if (currentLoopsList.contains(model)){
            currentLoopsList.remove(model)
            val modifiedLoop = model.copy()
            modifiedLoop.isFavourite = !modifiedLoop.isFavourite
            currentLoopsList.add(modifiedLoop)
        }
        pickerViewModel.changeFavourite(model)
    }

    private fun onPlayerStateChanged(state: LoopPlayerStateModel) {
        adapter.updateState(state)
    }

    /**
     * A negative index means no loop is playing. The holder is null for rows off screen, in which
     * case nothing is updated.
     */
    private fun updateRecyclerViewItem(progress: Float) {
        val progressCurrentItem = adapter.getRotatingLoopIndex()
        if (progressCurrentItem < 0) return
        val holder = requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).findViewHolderForAdapterPosition(progressCurrentItem)
        // Progress is scaled by 3.6 into degrees, e.g. 25 becomes 90, used for both the pie sweep
        // and the rotation.
        holder?.itemView?.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop)?.setAngle(progress.times(3.6f))
        holder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)?.rotation = progress.times(3.6f)
    }

    companion object {
        /**
         * Allowed BPM distance on each side of the picked range, used by checkBpm.
         */
        const val BPM_DIFFERENCE = 40 //+/-
    }

}
