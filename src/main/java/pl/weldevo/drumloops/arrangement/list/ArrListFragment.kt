/*
 * Lists the user's saved arrangements and lets them play, rename, delete or open one, or start
 * creating a new one. ArrListViewModel supplies the list, the player state and the playback
 * progress as LiveData. The fragment copies these into local fields that decide what later clicks
 * are allowed to do. Create, rename and delete each go through a dialog whose callback calls the
 * view model or fills ArrSharedViewModel before navigating. Views are reached through synthetic
 * properties, so every setup step has to run after onCreateView has inflated the layout.
 */
package pl.weldevo.drumloops.arrangement.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.fragment.MainFragment
import app.extensions.setSpaceItemDecorator
import app.extensions.safeNavigate
import app.extensions.showToast
import kotlinx.android.synthetic.main.fragment_arragement_list.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.list.adapter.ArrListAdapter
import pl.weldevo.drumloops.arrangement.list.dialog.ArrNameDialog
import pl.weldevo.drumloops.arrangement.list.dialog.DeleteDialog
import pl.weldevo.drumloops.arrangement.list.viewmodel.ArrListViewModel
import pl.weldevo.drumloops.arrangement.list.viewmodel.IArrListViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.loopInfo.ChangeItemName
import pl.weldevo.drumloops.payment.BuyPremiumDialog
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.promotedads.PromoteAdDialog
import pl.weldevo.drumloops.promotedads.PromoteAdsPagerAdapter
import pl.weldevo.drumloops.utils.customviews.CirclePieView
import pl.weldevo.drumloops.utils.moreapps.MoreAppsLoader

class ArrListFragment : MainFragment() {

    private val arrSharedViewModel: ArrSharedViewModel by sharedViewModel()

    private val arrViewModel: IArrListViewModel by viewModel<ArrListViewModel>()

    /**
     * Mirrors the latest player state. While true, rename and delete show a toast instead of a
     * dialog, and opening an arrangement does not make it current.
     */
    private var isPlaying = false
    /**
     * Set from the purchase flow. When true, the FREE_ARR limit on new arrangements is ignored.
     */
    private var noAdsBought = false
    /**
     * Built when the fragment is constructed, with every row callback bound to this fragment, so
     * it outlives any recreation of the view.
     */
    private var adapter = ArrListAdapter(this::onPlayPause, this::onDeleteArr, this::onShowArrComponents, this::onChangeArrNameClick)
    /**
     * Size of the last non-empty list received; goToAddNewArr compares it with FREE_ARR.
     */
    private var arrCount = 0
    /**
     * Kept so deletion can hand the view model a snapshot of the current rows.
     */
    private var arrList: ArrayList<ArrangementModel> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_arragement_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides ads on this screen; the completion callback does nothing.
        viewModel.adsState().setAdsVisible(false) {}
        setupRecycler()
        goToAddNewArr()
        observeItems()
        setOnAddArrClick()
    }

    private fun changeArrName(newName: String, model: ArrangementModel) {
        arrViewModel.changeArrName(model, newName)
    }

    private fun deleteAndReplaceArr(model: ArrangementModel) {
        // Passes a fresh copy, because arrList is cleared and refilled on the next list emission.
        arrViewModel.deleteArr(model, ArrayList(arrList))
    }

    private fun goToAddNewArr() {
        addArrArrangement.setOnClickListener {
            // With FREE_ARR = 1 and no arrangements, 0 < 1 opens the name dialog. With one saved
            // arrangement, 1 < 1 is false, so without the purchase the premium dialog opens
            // instead.
            if(noAdsBought || arrCount < FREE_ARR) {
                ArrNameDialog.newInstance(this::onArrNameSaved).show(childFragmentManager, "arrNameDialog")
            } else {
                (BuyPremiumDialog.newInstance({ (activity as MainActivity).initiateNoAdsPayment("Payment was called from Arr List Fragment") }))
                        .show(childFragmentManager, "buyPremiumArr")
            }
        }
    }

    private fun observeItems() {
        arrViewModel.arrLoopStateModel.observe(viewLifecycleOwner, Observer { model -> onPlayerStateChanged(model)})
        arrViewModel.playerProgress.observe(viewLifecycleOwner, Observer { value -> updateRecyclerViewItem(value) })
        // The purchase flow is turned into LiveData so it stops being observed together with the
        // view lifecycle.
        viewModel.noAdsBoughtFlow().asLiveData().observe(viewLifecycleOwner, Observer { model ->
            noAdsBought = model
            showPromotedAds(model)
        })
    }

    private fun observeSortModel(list: List<ArrangementModel>) {
        // Re-sorts the given list each time the sort model changes. A null model leaves the
        // adapter showing the list as it was set.
        arrViewModel.sortModel.observe(viewLifecycleOwner, Observer { model ->
            model?.let {
                adapter.updateList(arrViewModel.getSortedList(list, model))
            }
        })
    }

    private fun onChangeArrNameClick(model: ArrangementModel) {
        if(isPlaying) {
            context?.showToast(getString(R.string.please_pause_edit))
        } else {
            ChangeItemName.newInstance({ newName -> changeArrName(newName, model) }, model.name).show(childFragmentManager, "changeArrName")
        }
    }

    private fun onDeleteArr(model: ArrangementModel) {
        if(isPlaying) {
            context?.showToast(getString(R.string.please_pause_delete))
        } else {
            DeleteDialog.newInstance { deleteAndReplaceArr(model) }.show(childFragmentManager, "deleteDialog")
        }
    }

    /**
     * Hands the tapped arrangement to the view model; the resulting state arrives through
     * arrLoopStateModel.
     */
    private fun onPlayPause(model: ArrangementModel) {
        arrViewModel.playArrangement(model)
    }

    private fun onPlayerStateChanged(model: ArrPlayerStateModel) {
        adapter.updateState(model)
        isPlaying = model.isPlaying
    }

    /**
     * Clears the shared state before storing the name, so the loop picker starts from an empty
     * arrangement. The empty-state button uses this method.
     */
    internal fun onSaveClick(name: String) {
        with(arrSharedViewModel) {
            clearAll()
            createdArrName = name
            findNavController().safeNavigate(R.id.action_arrListFragment_to_arrLoopPickerFragment)
        }
    }

    private fun onShowArrComponents(model: ArrangementModel) {
        with(arrSharedViewModel) {
            setArrNameForToolbar(model.name)
            arrComponentsId = model.arrId
            // The editor shows an arrangement only while a current one is set; a deleted current
            // one leaves none, so the opened one becomes current unless another one plays.
            if (!isPlaying) arrViewModel.saveCurrentArr(model)
            findNavController().safeNavigate(R.id.action_arrListFragment_to_arrComponentsFragment)
        }
    }

    private fun openPromoteDialog(appPackageName: String, appName: String) {
        // The two callbacks start and stop a preview loop for the promoted app's package.
        PromoteAdDialog(appPackageName, appName, {playPromoteLoop(appPackageName)}, {stopLoopPlayer()}).show(childFragmentManager, "promoteAds")
    }

    private fun playPromoteLoop(appPackageName: String) {
        arrViewModel.playPromotionLoop(appPackageName)
    }

    private fun setOnAddArrClick() {
        addArrEmptyArr.setOnClickListener { ArrNameDialog.newInstance(this::onSaveClick).show(childFragmentManager, "createArr") }
    }

    /**
     * Skipped when the fragment has no context. Otherwise the app entries are read from JSON and a
     * new pager adapter is set on every call.
     */
    private fun setupBottomViewPager() = context?.let {
        val list = MoreAppsLoader().getMoreAppsFromJson(it)
        promotedAdsViewPagerEmptyArr.adapter = PromoteAdsPagerAdapter(requireActivity(), list, this::openPromoteDialog)
    }

    private fun setupRecycler() {
        arrangementRecycleView.layoutManager = LinearLayoutManager(context)
        arrangementRecycleView.adapter = adapter
        arrangementRecycleView.setSpaceItemDecorator()
        // A null or empty list shows the empty layout and clears the toolbar annotation icon. A
        // non-empty list refreshes arrList, arrCount and the adapter.
        arrViewModel.arrangementList.observe(viewLifecycleOwner, Observer { list ->
            if(list.isNullOrEmpty()) {
                (activity as MainActivity).clearAnnotationIcon()
                emptyArrLayout.visibility = View.VISIBLE
                arrListLayout.visibility = View.GONE
            } else {
                (activity as MainActivity).addAnnotationIcon()
                emptyArrLayout.visibility = View.GONE
                arrListLayout.visibility = View.VISIBLE
                arrList.clear()
                list.toCollection(arrList)
                arrCount = list.size
                adapter.updateList(list)
                // Each non-empty emission registers a further sort observer bound to that
                // emission's list.
                observeSortModel(list)
                // When exactly one arrangement exists, it is stored as the current one without any
                // user action.
                if(list.size == 1) {
                    arrViewModel.saveCurrentArr(list[0])
                }
            }
        })
    }

    /**
     * Same as onSaveClick but also stops the arrangement player before leaving. The add button on
     * the filled list uses this method.
     */
    internal fun onArrNameSaved(name: String) {
        with(arrSharedViewModel) {
            clearAll()
            createdArrName = name
        }
        arrViewModel.stopArrPlayer()
        findNavController().safeNavigate(R.id.action_arrListFragment_to_arrLoopPickerFragment)
    }

    private fun showPromotedAds(noAds: Boolean) {
        // The promoted-app pager and its summary are shown only while no purchase is recorded.
        if(!noAds) {
            promotedAdsViewPagerEmptyArr.visibility = View.VISIBLE
            promotedAdsViewPagerSummaryEmptyArr.visibility = View.VISIBLE
            setupBottomViewPager()
        } else {
            promotedAdsViewPagerEmptyArr.visibility = View.GONE
            promotedAdsViewPagerSummaryEmptyArr.visibility = View.GONE
        }
    }

    private fun stopLoopPlayer() {
        arrViewModel.stopPlayingLoop()
    }

    /**
     * Multiplying by 3.6 maps 0 to 100 onto 0 to 360 degrees, so a progress of 50 gives 180
     * degrees for both the pie sweep and the rotation.
     */
    private fun updateRecyclerViewItem(progress: Float) {
        val tempIndex = adapter.rotatingLoopIndex
        // A negative index means no row is currently playing.
        if (tempIndex < 0) return
        // Returns null when the row is not laid out, and the safe calls then skip the update.
        val viewHolder = arrangementRecycleView.findViewHolderForAdapterPosition(tempIndex)
        viewHolder?.itemView?.findViewById<CirclePieView>(R.id.colorProgressBarItemArr)?.setAngle(progress * 3.6f)
        viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemArr)?.rotation = progress * 3.6f
    }

    companion object {
        /**
         * Number of arrangements that can be created without the no-ads purchase.
         */
        const val FREE_ARR = 1
    }

}
