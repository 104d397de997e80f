/*
 * MainViewModel ties the main screen to the repository, the native ads manager, the loop and
 * arrangement players and Firebase Analytics. Shop data flows in two stages: checkForShopDBUpdates
 * imports giga, mega and basic packs and their loops from a versioned JSON list, and
 * updatePurchasesInDB later reconciles owned SKUs against that data. Reconciliation first marks
 * owned packs bought downward (giga to mega to basic to loops), then recomputes mega and giga
 * flags upward from their children. isSaleTime builds its answer by zipping several LiveData
 * sources. Purchase reconciliation also rebuilds noPorchesSkuList, the mutable state it shares
 * with the update*Purchases helpers.
 */
package pl.weldevo.drumloops.activity.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.android.gms.ads.AdRequest
import app.payments.CachedSkuDetails
import app.extensions.PlainSingleLiveEvent
import app.extensions.launchIO
import app.extensions.getPriceAmountValue
import app.extensions.zipLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.database.IRepository
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.native_ads.NativeAdsManager
import pl.weldevo.drumloops.payment.RewardAdModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.transformer.BasicPackGsonToRoomModeTransformer
import pl.weldevo.drumloops.shop.model.transformer.GigaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.MegaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel

class MainViewModel constructor(
    private val repository: IRepository,
    private val nativeAdsManager: NativeAdsManager,
    private val loopsPlayer: ILoopsPlayer,
    private val arrPlayer: IArrPlayer,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    IMainViewModel {

    /**
     * zipLiveData combines the two sources into one Pair, with filters first and sort second, so
     * observers can read both from one value.
     */
    override val filtersAndSortModels: LiveData<Pair<FiltersModel, SortModel>> =
        zipLiveData(repository.liveFiltersModel, repository.getSortModel())

    override val nativeAdsList = nativeAdsManager.nativeAdsLD

    override val premiumClickLiveEvent = PlainSingleLiveEvent<Boolean>()

    override val buyLoopForAdClickLiveEvent = PlainSingleLiveEvent<LoopModel>()

    /**
     * The value is nullable; in this class it is posted only from unlockForAd, once the reward
     * counter allows a permanent unlock.
     */
    override val showUnlockLoopForeverForAdEvent = PlainSingleLiveEvent<LoopModel?>()

    /**
     * The result is true when no basic pack has isBought false. An empty list gives firstOrNull()
     * == null, so it also yields true.
     */
    override fun isAllShopPackBought() =
        repository.getAllBasicPackLD().map { list -> list.firstOrNull { !it.isBought } == null }


    override val shopFiltersModel = repository.shopLiveFiltersModel

    override fun onSplashFragment(isBought: Boolean) {
        setLoopsBought(isBought)
    }

    /**
     * Both flags are assigned before startRefreshingNativeAds is called, so anything read while
     * the refresh starts sees the new values.
     */
    override fun setAdsRequestForNativeAdsManager(adsRequest: AdRequest?, isNoAdsBought: Boolean) {
        nativeAdsManager.isNoAdsBought = isNoAdsBought
        nativeAdsManager.adsRequest = adsRequest
        nativeAdsManager.startRefreshingNativeAds()
    }

    override fun isSaleTime(
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>,
        noAdsActive: LiveData<Boolean>
    ): LiveData<Boolean> {

        // Each call creates a fresh holder and fills it asynchronously, so the zips below only
        // have giga packs once the repository read has posted.
        val allGigaPacks = MutableLiveData<List<GigaPackRoomModel>>()
        launchIO {
            allGigaPacks.postValue(repository.getAllAvailableGigaPacks())
        }

        val gigaPackAndSkuMap = zipLiveData(allGigaPacks, inAppSkuDetailsLD)
        val gigaPackAndSkuMapWithSaleTime = zipLiveData(gigaPackAndSkuMap, isFirstOpenSaleTime())
        // This is true when no basic pack is bought; an empty pack list also gives true.
        val basicPackLD = repository.getAllBasicPackLD().map { list -> list.none { it.isBought } }

        val liveDataPairs = Transformations.map(
            zipLiveData(
                zipLiveData(gigaPackAndSkuMapWithSaleTime, basicPackLD), noAdsActive
            )
        ) {
            // The nested zips produce ((((gigaPacks, skuDetails), firstOpenSale), noneBought),
            // noAds), and these lines unpack that tuple in order.
            val gigaPackList = it.first.first.first.first
            val skuDetailsList = it.first.first.first.second
            val isFirstOpenSaleTime = it.first.first.second
            val isNotBought = it.first.second
            val isNoAds = it.second

            // Example: no pack bought and no-ads inactive gives true. Some pack bought inside the
            // first-open window gives true. Otherwise the first giga pack's skuInfo price counts
            // as the old price and its sku price as the new one, so 9.99 against 4.99 gives true.
            // With no giga packs the result is false.
            if ((isNotBought && !isNoAds) || (!isNotBought && isFirstOpenSaleTime))
                true
            else
                gigaPackList.firstOrNull()?.let { info ->

                    checkIsShopPackSaleTime(
                        skuDetailsList.firstOrNull { it.sku == info.skuInfo }.getPriceAmountValue(),
                        skuDetailsList.firstOrNull { it.sku == info.sku }.getPriceAmountValue()
                    )
                } ?: checkIsShopPackSaleTime()
        }

        return liveDataPairs
    }

    //return liveData
    override fun isFirstOpen(): LiveData<Boolean> {
        val firstOpen = MutableLiveData<Boolean>()

        launchIO {

            val isFirstOpen = repository.getFirstOpen() == null
            firstOpen.postValue(isFirstOpen)

            if (isFirstOpen)
                repository.insertFirstOpen(FirstOpenModel(date = Calendar.getInstance().timeInMillis))
        }

        return firstOpen
    }

    //return liveData
    private fun isFirstOpenSaleTime(): LiveData<Boolean> {
        // With no shop first-open record stored, the sale window counts as open.
        val isFirstOpenSaleTime = MutableLiveData<Boolean>()

        launchIO {
            val firstOpen = repository.getShopFirstOpen()

            isFirstOpenSaleTime.postValue(firstOpen?.checkIsFirstOpenSaleTime() ?: true)
        }

        return isFirstOpenSaleTime
    }

    /**
     * Both prices must be known: (9.99, 4.99) gives true, (4.99, 4.99) gives false, and any null
     * gives false.
     */
    private fun checkIsShopPackSaleTime(oldPriceOfPack: Double? = null, newPriceOfPack: Double? = null) =
        if (oldPriceOfPack != null && newPriceOfPack != null)
            oldPriceOfPack > newPriceOfPack
        else
            false

    //return liveData
    override fun isShopSku(sku: String): LiveData<Boolean> {
        val isShopSku = MutableLiveData<Boolean>()

        launchIO {
            isShopSku.postValue(checkIsShopSku(sku))
        }

        return isShopSku
    }

    /**
     * Basic, mega and giga packs are searched in that order, and the search stops at the first
     * tier that holds the SKU.
     */
    private fun checkIsShopSku(sku: String): Boolean {
        val isBasicPack = repository.allBasicPacks().firstOrNull { it.sku == sku } != null
        if (isBasicPack) return true
        val isMegaPack = repository.allMegaPacks().firstOrNull { it.sku == sku } != null
        if (isMegaPack) return true
        val isGigaPack = repository.allGigaPacks().firstOrNull { it.sku == sku } != null

        return isGigaPack
    }

    /**
     * The import runs only when the stored JSON version is missing or lower. For example, stored 3
     * with incoming 3 returns early, and incoming 4 imports.
     */
    override fun checkForShopDBUpdates(
        shopVersion: Int,
        shopPackList: List<GigaPackGsonModel>,
        genreColors: List<GenreColor>
    ) = launchIO {
        val roomVersion = repository.getLastShopVersion()?.let {
            it.lastJsonVersion

        }

        if (roomVersion != null && roomVersion >= shopVersion) {
            return@launchIO
        }

        // Every giga pack, each of its mega packs and each of their basic packs is inserted, then
        // the basic pack's loops.
        shopPackList.forEach { gigaPack ->
            repository.insertGigaPack(GigaPackGsonToRoomModelTransformer().transform(gigaPack))

            gigaPack.megaPacksList.forEach { megaPack ->
                repository.insertMegaPack(MegaPackGsonToRoomModelTransformer().transform(megaPack))

                megaPack.basicPacksList.forEach {
                    repository.insertBasicPack(BasicPackGsonToRoomModeTransformer().transform(it))
                    // Imported loops start unbought, at their base BPM, with the user name equal
                    // to the loop name. dateOfPurchase is 0L, which updateBasicPackPurchases reads
                    // as "never purchased".
                    val newLoops = it.loopsList.map { loop ->
                        val name = loop.name
                        val baseBpm = loop.baseBpm

                        // Loops of a genre without a defined color get a translucent white
                        val genreColor =
                            genreColors.find { colors -> colors.genre == loop.genre }?.color
                                ?: "#4DFFFFFF"

                        loop.copy(
                            genreColor = genreColor,
                            currentBpm = baseBpm,
                            isBought = false,
                            nameGivenByUser = name,
                            useDefaultBpm = true,
                            dateOfPurchase = 0L
                        )
                    }
                    repository.insertNewLoops(newLoops)
                }
            }
        }
        // The version is recorded only after all inserts. If an insert throws, the stored version
        // stays old and the next call with the same version imports again.
        resetShopFilters()
        repository.updateShopJsonVersion(shopVersion)
    }

    /**
     * Filters are reset and sorting returns to Sort.DEFAULT.
     */
    override fun resetFiltersAndSortOption() = launchIO {
        repository.resetFilters()
        repository.updateSortModel(SortModel(sortBy = Sort.DEFAULT))
    }

    override fun resetShopFilters() = launchIO {
        repository.resetShopFilters()
    }

    /**
     * A null argument falls back to the repository's current loop for the event. Only a non-null
     * loop is saved as current and passed to playStopClick.
     */
    override fun buyForAdClick(loop: LoopModel?) = launchIO {
        val loopClicked = loop ?: repository.getCurrentLoop()
        buyLoopForAdClickLiveEvent.postValue(loopClicked)

        if (loop != null) {
            repository.saveCurrentLoop(loop)
            loopsPlayer.playStopClick(loop)
        }
        sendInfoOnBuyForAdClickToAnalytics()
    }

    override fun premiumClick() {
        premiumClickLiveEvent.postValue(true)
    }

    override fun shouldKeepOnScreen(): LiveData<SettingsModel> {
        return repository.settings
    }

    override fun updateLoopInDb(loop: LoopModel) = launchIO {
        repository.updateCopy(loop)
    }

    /**
     * The name is changed on a copy, which is then written to the database and handed to the
     * player's notification.
     */
    override fun changeLoopName(loop: LoopModel, nameGivenByUser: String) {
        var loopUpdated = loop.copy()
        loopUpdated.nameGivenByUser = nameGivenByUser
        updateLoopInDb(loopUpdated)
        loopsPlayer.updateCurrentLoopForNotification(loopUpdated)
    }

    /**
     * The favourite flag is flipped on a copy, so calling this twice with the same input gives the
     * same result, not a double toggle.
     */
    override fun changeFavorite(loop: LoopModel) {
        var loopUpdated = loop.copy()
        loopUpdated.isFavourite = !loopUpdated.isFavourite

        updateLoopInDb(loopUpdated)
        loopsPlayer.updateCurrentLoopForNotification(loopUpdated)
    }

    /**
     * Unlike the methods above, this mutates the passed model in place. A free loop is flagged as
     * unlocked for a second ad; any other loop stays free for 24 hours from now.
     */
    override fun unlockForAd(loopModel: LoopModel) {

        if (loopModel.isFree)
            loopModel.unlockedForSecondAd = true
        else
            loopModel.isFreeUntil = System.currentTimeMillis() + TIME_STAMP_24_HOURS

        loopsPlayer.updateCurrentLoopAndPlayIt(loopModel)

        launchIO {
            repository.updateCopy(loopModel)

            // The reward counter grows only when unlockedForSecondAd is still false. A missing
            // record starts at RewardAdModel(0), so the first counted ad stores 1.
            if (!loopModel.unlockedForSecondAd) {
                val rewardModel = repository.rewardAd() ?: RewardAdModel(0)
                rewardModel.counter++
                repository.insertRewardAd(rewardModel)
                if (rewardModel.canUnlockLoopForAllTime())
                    showUnlockLoopForeverForAdEvent.postValue(loopModel)
            }
        }
    }

    override fun pauseLoop(loop: LoopModel) = loopsPlayer.playStopClick(loop)

    /**
     * A null arrangement does nothing. The row id from insert is narrowed to Int and given to both
     * the shared model and the arrangement before it is saved as current. It is then passed to the
     * player, and the pending save is cleared last.
     */
    override fun saveArr(tempArr: ArrangementModel?, shared: ArrSharedViewModel) = launchIO {
        if (tempArr == null) return@launchIO

        val id = repository.insert(tempArr).toInt()

        shared.arrComponentsId = id
        tempArr.arrId = id
        repository.saveCurrent(tempArr)
        arrPlayer.updateCurrentArr(tempArr)
        shared.clearArrToSave()
    }

    /**
     * This logs a "purchase" event whose "success" parameter names the interstitial unlock.
     */
    private fun sendInfoOnBuyForAdClickToAnalytics() {
        val bundle = Bundle().apply {
            putString(
                "success",
                "Unlock loop by interstitial"
            )
        }
        firebaseAnalytics.logEvent("purchase", bundle)
    }

    /**
     * The app-open event name is also sent as the QUANTITY parameter value.
     */
    override fun sendOnAppOpenEventToAnalytics() {
        val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.QUANTITY, FirebaseAnalytics.Event.APP_OPEN) }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle)
    }

    override fun sendOnShopFiltersUsedEventToAnalytics() {
        val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.QUANTITY, "Shop filters was used") }
        firebaseAnalytics.logEvent("shop_item", bundle)
    }

    override fun stopPlaying() = loopsPlayer.stopPlayingLoop()

    override fun playPromotionLoop(appPackageName: String) = loopsPlayer.playPromotionLoopOnce(appPackageName)

    /**
     * The flag is written to the repository from a coroutine started by launchIO, so this returns
     * before the write happens.
     */
    override fun setLoopsBought(isBought: Boolean) = launchIO { repository.setLoopsBought(isBought) }


    fun setNoPorchesSkuList(noPurchasesList: MutableList<String>){
        noPorchesSkuList = noPurchasesList
    }

    fun getNoPorchesSkuList() = noPorchesSkuList

    /**
     * Shared with updatePurchasesInDB and the update*Purchases helpers. It is refilled with every
     * shop SKU and shrinks as packs are processed.
     */
    private var noPorchesSkuList = mutableListOf<String>()

    /**
     * Order matters. The list is rebuilt first, owned packs are marked, then mega flags are
     * recomputed before giga flags, because the giga check reads the mega flags just written.
     */
    override fun updatePurchasesInDB(ownedSkuList: List<String>) = launchIO {
        noPorchesSkuList = getAllShopSkuList()

        // Mark the packs whose SKU is owned
        repository.allGigaPacks().forEach {
            // A giga pack counts as owned through either its regular SKU or its first-open SKU.
            if (ownedSkuList.contains(it.sku) || ownedSkuList.contains(it.skuFirstOpen))
                updateGigaPackPurchases(it)
        }

        repository.allMegaPacks().forEach {
            if (ownedSkuList.contains(it.sku))
                updateMegaPackPurchases(it)
        }

        repository.allBasicPacks().forEach {
            if (ownedSkuList.contains(it.sku))
                updateBasicPackPurchases(it)
        }

        // A pack counts as bought when all of its contained packs are bought
        repository.allMegaPacks().forEach {  megaPack ->
            val isWholePackBought = megaPack.basicPackIds.all { repository.getBasicPack(it).isBought }

            repository.insertOrUpdateMegaPack(megaPack.copy(isBought = isWholePackBought))
            noPorchesSkuList.remove(megaPack.sku)
        }

        repository.allGigaPacks().forEach {  gigaPack ->
            val isWholePackBought = gigaPack.megaPackIds.all { repository.getMegaPack(it).isBought }

            repository.insertOrUpdateGigaPack(gigaPack.copy(isBought = isWholePackBought))
            noPorchesSkuList.remove(gigaPack.sku)
        }
    }

    /**
     * This clears isBought on every pack tier whose SKU is listed; loop rows are not touched.
     */
    private fun resetPurchaseInDB(noPorchesSkuList: List<String>) = launchIO {
        repository.allGigaPacks().forEach {
            if (noPorchesSkuList.contains(it.sku))
                repository.insertOrUpdateGigaPack(it.copy(isBought = false))
        }

        repository.allMegaPacks().forEach {
            if (noPorchesSkuList.contains(it.sku))
                repository.insertOrUpdateMegaPack(it.copy(isBought = false))
        }

        repository.allBasicPacks().forEach {
            if (noPorchesSkuList.contains(it.sku))
                repository.insertOrUpdateBasicPack(it.copy(isBought = false))
        }
    }

    /**
     * The basic pack is marked bought and its SKU removed from the list. Each loop is then marked
     * bought, keeping an earlier purchase date and stamping now only where the date is still 0L.
     */
    suspend fun updateBasicPackPurchases(basicPackRoom: BasicPackRoomModel) {
        repository.insertOrUpdateBasicPack(
            basicPackRoom.copy(isBought = true))
        noPorchesSkuList.remove(basicPackRoom.sku)
        basicPackRoom.loopIds.forEach {
            repository.getLoop(it).let {loop ->
                repository.updateCopy(
                    loop.copy(isBought = true,
                        dateOfPurchase = if(loop.dateOfPurchase == 0L)
                            Calendar.getInstance().timeInMillis
                        else
                            loop.dateOfPurchase)
                )
            }
        }
    }

    /**
     * The mega pack is marked bought, then each contained basic pack goes through
     * updateBasicPackPurchases, down to the loops.
     */
    suspend fun updateMegaPackPurchases(megaPackRoom: MegaPackRoomModel) {
        repository.insertOrUpdateMegaPack(
            megaPackRoom.copy(isBought = true))
        noPorchesSkuList.remove(megaPackRoom.sku)
        megaPackRoom.basicPackIds.forEach {
            repository.getBasicPack(it).let {basic ->
                updateBasicPackPurchases(basic)
            }
        }
    }

    /**
     * The giga pack is marked bought, then the marking cascades through updateMegaPackPurchases to
     * every mega pack, basic pack and loop beneath it.
     */
    suspend fun updateGigaPackPurchases(gigaPackRoom: GigaPackRoomModel) {
        repository.insertOrUpdateGigaPack(gigaPackRoom.copy(isBought = true))
        noPorchesSkuList.remove(gigaPackRoom.sku)
        gigaPackRoom.megaPackIds.forEach {
            repository.getMegaPack(it).let {mega ->
                updateMegaPackPurchases(mega)
            }
        }
    }

    /**
     * This returns giga, then mega, then basic pack SKUs in one mutable list. Duplicates across
     * tiers are kept.
     */
    private fun getAllShopSkuList() : MutableList<String> {
        val gigaPackSku = repository.getAllGigaPacksSku().toMutableList()
        val megaPackSku = repository.getAllMegaPacksSku()
        val basicPackSku = repository.getAllBasicPacksSku()

        gigaPackSku.addAll(megaPackSku)
        gigaPackSku.addAll(basicPackSku)

        return gigaPackSku
    }

    companion object {
        /**
         * 1000 × 60 × 60 × 24 = 86,400,000 ms, which is one day and is added to the current time
         * in unlockForAd.
         */
        const val TIME_STAMP_24_HOURS: Long = 1000 * 60 * 60 * 24
        const val SKU_NO_ADS: String = ".noads"
        const val SKU_PREMIUM: String = ".premium"
        const val SKU_ALL_LOOPS: String = ".allloops"
    }
}
