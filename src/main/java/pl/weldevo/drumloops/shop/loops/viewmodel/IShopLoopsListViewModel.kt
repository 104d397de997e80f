/*
 * Declares what the shop loops list's view model provides. It exposes loop lists and UI models for
 * basic, mega and giga packs by pack id, with each pack model built from a SKU details LiveData
 * passed in. It also offers play/stop and filter-reset actions, plus observable player state,
 * progress, play clicks, filters, genre colours and first-open sale status.
 */
package pl.weldevo.drumloops.shop.loops.viewmodel

import androidx.lifecycle.LiveData

import app.extensions.PlainSingleLiveEvent

import app.payments.CachedSkuDetails

import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

interface IShopLoopsListViewModel {

    fun getBasicPackLoops(packId: Int): LiveData<List<LoopModel>>

    fun getGigaPackLoops(packId: Int): LiveData<List<LoopModel>>

    fun getMegaPackLoops(packId: Int): LiveData<List<LoopModel>>

    fun getBasicPack(
        packId: Int,
        skusLiveData: LiveData<List<CachedSkuDetails>>
    ): LiveData<BasicPackUiModel>

    fun getGigaPack(
        packId: Int,
        skusLiveData: LiveData<List<CachedSkuDetails>>
    ): LiveData<GigaPackUiModel>

    fun getMegaPack(
        packId: Int,
        skusLiveData: LiveData<List<CachedSkuDetails>>
    ): LiveData<MegaPackUiModel>


    fun playStopClick(loop: LoopModel)

    fun stopPlayer()

    fun resetFilters()
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    fun isFirstOpenSaleTime(): LiveData<Boolean>
    fun isFiltersOn(): LiveData<Boolean>
    val playerProgress: LiveData<Float>
    val onPlayLoopClick: PlainSingleLiveEvent<LoopModel>
    val liveShopFilters: LiveData<ShopFiltersModel?>
    val liveGenreColors: LiveData<List<String>>
    fun getFiltersResult():LiveData<Pair<Int,Int>>
}
