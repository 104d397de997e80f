/*
 * Backs the shop's pack detail screens. It loads basic, mega or giga pack records from the shop
 * repository on a background coroutine, turns them into UI models, and pairs them with live store
 * SKU details so a matching store price replaces the stored price. A pack's loops are gathered by
 * expanding a giga pack into mega packs and a mega pack into basic packs. postLoops then filters
 * them by BPM range, measure, genre and tempo, and posts the loops, their counts and the
 * filters-on flag. The pack and loop holders are fields shared across calls, so each get call
 * refills the same LiveData.
 */
package pl.weldevo.drumloops.shop.loops.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.payments.CachedSkuDetails
import app.extensions.PlainSingleLiveEvent
import app.extensions.launchIO
import app.extensions.nonNull
import app.extensions.zipLiveData
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

class ShopLoopsListViewModel(
    private val basicPackRoomToUiModelTransformer: BasicPackRoomToUiModelTransformer,
    private val megaPackRoomToUiModelTransformer: MegaPackRoomToUiModelTransformer,
    private val gigaPackRoomToUiModelTransformer: GigaPackRoomToUiModelTransformer,
    private val loopsPlayer: ILoopsPlayer,
    private val shopRepository: IShopRepository,
    private val shopFiltersRepository: IShopFiltersRepository
) : ViewModel(), IShopLoopsListViewModel {

    /**
     * One holder per pack kind per view model: a later getXPack call posts into the same holder,
     * so LiveData returned by an earlier call also receives the new model.
     */
    private val _gigaPackModel = MutableLiveData<GigaPackUiModel>()
    private val _megaPackModel = MutableLiveData<MegaPackUiModel>()
    private val _basicPackModel = MutableLiveData<BasicPackUiModel>()

    /**
     * Shared by all three get*Loops methods; whichever postLoops posts last decides the list.
     */
    private val _loops = MutableLiveData<List<LoopModel>>()

    override val playerProgress = loopsPlayer.playerProgressLoop
    override val onPlayLoopClick = PlainSingleLiveEvent<LoopModel>()
    override val loopPlayerStateEvents = loopsPlayer.loopPlayerStateEvents.nonNull()
    private val _liveGenreColors = MutableLiveData<List<String>>()

    /**
     * First is the number of loops left after filtering, second the number in the pack before
     * filtering.
     */
    private val _filtersResult = MutableLiveData<Pair<Int, Int>>()

    private val _isFiltersOn = MutableLiveData<Boolean>()
    override val liveShopFilters = shopFiltersRepository.shopLiveFiltersModel

    override val liveGenreColors: LiveData<List<String>>
        get() = _liveGenreColors

    init {
        launchIO {
            // Only the genre names are kept from the repository's genre color entries.
            _liveGenreColors.postValue(shopFiltersRepository.getShopGenreColors().map { it.genre })
        }
    }

    override fun getBasicPack(packId: Int, inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>): LiveData<BasicPackUiModel> {
        launchIO {
            _basicPackModel.postValue(
                basicPackRoomToUiModelTransformer.transform(shopRepository.getBasicPack(packId))
            )
        }
        // The store price is used only when an SKU entry's sku equals the model's sku; with no
        // match the price stored in the model stays.
        return _basicPackModel.zipLiveData(inAppSkuDetailsLD).map { pair ->
            pair.first.let { uiModel ->
                val skuDetails = pair.second.firstOrNull { it.sku == uiModel.sku }
                uiModel.copy(price = skuDetails?.price ?: uiModel.price)
            }
        }
    }

    override fun getBasicPackLoops(packId: Int): LiveData<List<LoopModel>> {
        launchIO {
            val packModel = shopRepository.getBasicPack(packId)
            postLoops(packModel.loopIds)
        }
        return _loops
    }

    override fun getFiltersResult(): LiveData<Pair<Int, Int>> = _filtersResult

    override fun getGigaPack(
        packId: Int,
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>
    ): LiveData<GigaPackUiModel> {
        // Created fresh for each call, unlike the shared pack holder.
        val isFirstOpenSaleTime = MutableLiveData<Boolean>()
        launchIO {
            _gigaPackModel.postValue(
                gigaPackRoomToUiModelTransformer.transform(shopRepository.getGigaPack(packId))
            )
            // A missing first-open record counts as no sale, so null becomes false.
            isFirstOpenSaleTime.postValue(shopRepository.getShopFirstOpen()?.let {
                it.checkIsFirstOpenSaleTime()
            } ?: false)
        }
        // After the two zips, p.first.first is the UI model, p.first.second the SKU list and
        // p.second the sale flag.
        return _gigaPackModel.zipLiveData(inAppSkuDetailsLD).zipLiveData(isFirstOpenSaleTime).map { p ->
            p.first.first.let { uiModel ->
                uiModel.copy(price = getGigaPackPrice(uiModel, p.first.second, p.second))
            }
        }
    }

    // During the first-open sale the price of the first-open SKU is shown instead of the regular one
    private fun getGigaPackPrice(model: GigaPackUiModel, list: List<CachedSkuDetails>, isFirstOpen: Boolean): String {
         // During the sale with no entry for skuFirstOpen, the result falls back to model.price,
         // not to the regular SKU price.
         return if (isFirstOpen) {
            list.firstOrNull { it.sku == model.skuFirstOpen }?.price
        } else {
            list.firstOrNull { it.sku == model.sku }?.price
        } ?: model.price
    }

    override fun getGigaPackLoops(packId: Int): LiveData<List<LoopModel>> {
        launchIO {
            // Collects ids through both levels; ids repeated across basic packs stay in this list.
            val packLoops = mutableListOf<Int>()
            shopRepository.getGigaPack(packId).megaPackIds.forEach { megaPackId ->
                shopRepository.getMegaPack(megaPackId).basicPackIds.forEach { basicPackId ->
                    packLoops.addAll(shopRepository.getBasicPack(basicPackId).loopIds)
                }
            }
            postLoops(packLoops)
        }
        return _loops
    }

    override fun getMegaPack(
        packId: Int,
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>
    ): LiveData<MegaPackUiModel> {
        launchIO {
            _megaPackModel.postValue(
                megaPackRoomToUiModelTransformer.transform(shopRepository.getMegaPack(packId))
            )
        }
        return _megaPackModel.zipLiveData(inAppSkuDetailsLD).map { pair ->
           pair.first.let { uiModel ->
               val skuDetails = pair.second.firstOrNull { it.sku == uiModel.sku }
               uiModel.copy(price = skuDetails?.price ?: uiModel.price)
           }
        }
    }

    override fun getMegaPackLoops(packId: Int): LiveData<List<LoopModel>> {
        launchIO {
            val packLoops = mutableListOf<Int>()
            shopRepository.getMegaPack(packId).basicPackIds.forEach {
                packLoops.addAll(shopRepository.getBasicPack(it).loopIds)
            }
            postLoops(packLoops)
        }
        return _loops
    }

    override fun isFiltersOn(): LiveData<Boolean> = _isFiltersOn

    /**
     * Same check as in getGigaPack, posted to its own new LiveData on each call.
     */
    override fun isFirstOpenSaleTime(): LiveData<Boolean> {
        val isFirstOpenSaleTime = MutableLiveData<Boolean>()
        launchIO {
            isFirstOpenSaleTime.postValue(shopRepository.getShopFirstOpen()?.let {
                it.checkIsFirstOpenSaleTime()
            } ?: false)
        }
        return isFirstOpenSaleTime
    }

    override fun playStopClick(loop: LoopModel) {
        // onPlayLoopClick fires only when the player's playStopClick returns true.
        if (loopsPlayer.playStopClick(loop)) {
            onPlayLoopClick.postValue(loop)
        }
    }

    /**
     * Expects a stored filters model; a null one makes the !! throw.
     */
    suspend fun postLoops(loopIds: List<Int>) {
        val filters = shopFiltersRepository.getShopFiltersModel()!!
        // Loops come from the full shop list and loopIds is only tested for membership, so
        // repeated ids do not repeat loops.
        val inAppLoops = shopRepository.getAllShopLoops().filter { it.loopId in loopIds }
        val allLoopsCount = inAppLoops.size
        // Both BPM bounds are inclusive: with min 90 and max 120, loops at 90 and 120 stay. If 10
        // pack loops exist and 4 pass, _filtersResult receives (4, 10).
        val filteredLoops = inAppLoops.filter { filters.minBpm <= it.baseBpm && filters.maxBpm >= it.baseBpm }
            .filter(filters.measure) { it.measure }
            .filter(filters.genre) { it.genre }
            .filter(filters.tempo) { it.tempo }
        val afterFilters = filteredLoops.size
        _loops.postValue(filteredLoops)
        _filtersResult.postValue(afterFilters to allLoopsCount)
        _isFiltersOn.postValue(!filters.isDefault)
    }

    override fun resetFilters() {
        launchIO {
            // Only clears the stored filters; this method does not recompute the loop list.
            shopFiltersRepository.resetShopFilters()
        }
    }

    private fun List<LoopModel>.filter(
        selectables: List<SelectableString>,
        selector: (LoopModel) -> String?
    ): List<LoopModel> {
        // The selection list is rebuilt for every loop; a loop is kept when its selected value is
        // among the chosen strings.
        return filter { filterSelection(selectables).contains(selector(it)) }
    }

    // When nothing is selected, every option counts as selected
    private fun filterSelection(list: List<SelectableString>): List<String?> {
        // With options rock (selected) and jazz, only rock matches; with none selected, both
        // match; an empty option list matches nothing, so every loop is dropped.
        val selected = list.filter { it.isSelected }
        return (selected.ifEmpty {
            list
        }).map {
            it.string
        }
    }

    override fun stopPlayer() {
        // Delegates to the player.
        loopsPlayer.stopPlayingLoop()
    }
}
