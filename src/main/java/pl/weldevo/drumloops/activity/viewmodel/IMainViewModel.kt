/*
 * Declares the operations a view model offers its screens for purchases and ad unlocks, first-open
 * and settings flags, filters and sorting, playback, favourites, renaming, native ads, analytics,
 * shop filters and arrangement saving. State that screens observe is exposed as LiveData, while
 * the methods returning a coroutine Job start work that the caller may join or cancel.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.payments.CachedSkuDetails
import app.extensions.PlainSingleLiveEvent
import app.extensions.SingleLiveEvent

import com.google.firebase.analytics.FirebaseAnalytics

import com.google.android.gms.ads.AdRequest

import java.util.ArrayList
import kotlinx.coroutines.Job

import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel

interface IMainViewModel {

    // region firebase

    val firebaseAnalytics: FirebaseAnalytics

    // endregion

    // region purchases

    val premiumClickLiveEvent: SingleLiveEvent<Boolean>

    fun unlockForAd(loopModel: LoopModel)

    val showUnlockLoopForeverForAdEvent: PlainSingleLiveEvent<LoopModel?>

    fun setLoopsBought(bought: Boolean): Job

    fun premiumClick()

    /**
     * The loop argument defaults to null, so callers may start this without naming a loop.
     */
    fun buyForAdClick(loopModel: LoopModel? = null): Job

    /**
     * Takes the cached in-app SKU details and the no-ads flag as LiveData sources and returns a
     * Boolean LiveData, so callers observe the answer instead of reading it once.
     */
    fun isSaleTime(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>, noAdsActive: LiveData<Boolean>): LiveData<Boolean>

    // endregion

    // region shared pref

    fun isFirstOpen(): LiveData<Boolean>

    /**
     * The returned Job lets the caller wait until the given purchase strings have been written.
     */
    fun updatePurchasesInDB(purchases: List<String>): Job

    // endregion

    // region navigation

    fun shouldKeepOnScreen(): LiveData<SettingsModel>

    fun onSplashFragment(isBought: Boolean)

    // endregion

    // region filters and sort

    val filtersAndSortModels: LiveData<Pair<FiltersModel, SortModel>>

    fun resetFiltersAndSortOption(): Job

    // endregion

    // region media player

    fun playPromotionLoop(appPackageName: String)

    fun stopPlaying()

    fun pauseLoop(loopModel: LoopModel): Boolean

    // endregion

    // region loop navigation

    val buyLoopForAdClickLiveEvent: SingleLiveEvent<LoopModel>

    // endregion

    // region favorites

    fun changeFavorite(loopModel: LoopModel)

    // endregion

    // region renaming loop

    fun updateLoopInDb(loopModel: LoopModel): Job

    /**
     * Unlike updateLoopInDb this returns no Job, so a caller has no handle to wait for the rename
     * to finish.
     */
    fun changeLoopName(loopModel: LoopModel, name: String)

    // endregion

    // region native ads

    val nativeAdsList:MutableLiveData<ArrayList<Any>>

    /**
     * The ad request may be null, and it is passed together with whether no-ads has been bought.
     */
    fun setAdsRequestForNativeAdsManager(adsRequest: AdRequest?, isNoAdsBought:Boolean)

    // endregion

    // region firebase analytics

    fun sendOnAppOpenEventToAnalytics()

    // endregion

    // region shop filters

    val shopFiltersModel: LiveData<ShopFiltersModel?>

    /**
     * The answer for the given SKU arrives through LiveData rather than as a direct return value.
     */
    fun isShopSku(sku: String): LiveData<Boolean>

    fun isAllShopPackBought(): LiveData<Boolean>

    fun sendOnShopFiltersUsedEventToAnalytics()

    /**
     * Takes the bundled shop JSON version alongside its packs and genre colours.
     */
    fun checkForShopDBUpdates(shopVersion: Int, shopPackList: List<GigaPackGsonModel>, genreColors: List<GenreColor>): Job

    /**
     * Returns a Job, so callers can wait for the reset before reading shopFiltersModel again.
     */
    fun resetShopFilters(): Job

    // endregion

    // region arrangements

    fun saveArr(arrangementModel: ArrangementModel?, arrSharedViewModel: ArrSharedViewModel): Job

    // endregion

}
