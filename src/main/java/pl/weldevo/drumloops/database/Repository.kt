/*
 * Gives one LoopsDatabase a single access point for loops, arrangements, filters, sorting,
 * settings, shop packs, JSON version markers, reward ads and first-open flags, through IRepository
 * and IRewardAdRepository. Each DAO is fetched once when the object is built, and most methods
 * pass straight through to one of them. The LiveData properties are also created once, so every
 * caller observes the same streams. Filter changes follow a read, mutate in place, write back
 * order. Inserting or updating an arrangement also logs an analytics event that carries its loop
 * count.
 */
package pl.weldevo.drumloops.database

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.payment.IRewardAdRepository
import pl.weldevo.drumloops.payment.RewardAdModel
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel
import pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel

/**
 * Needs an open LoopsDatabase before construction, because every DAO field below is read from it
 * during initialisation.
 */
class Repository(
    private val loopsDatabase: LoopsDatabase,
    private val firebaseAnalytics: FirebaseAnalytics
): IRepository, IRewardAdRepository {


    /**
     * Each DAO is resolved once here, and every later call reuses the same instance.
     */
    private val rewardAdDao = loopsDatabase.rewardsDao()
    private val loopModelDao = loopsDatabase.loopModelDao()
    private val filtersDao = loopsDatabase.filtersDao()
    private val settingsDao = loopsDatabase.settingsDao()
    private val sortDao = loopsDatabase.sortDao()
    private val arrDao = loopsDatabase.arrDao()
    private val loopJsonDao = loopsDatabase.loopsJsonVersion()
    private val shopDao = loopsDatabase.shopDao()
    private val shopFiltersDao = loopsDatabase.shopFiltersDao()
    private val shopJsonVersionDao = loopsDatabase.shopJsonVersionDao()
    private val shopFirstOpenDao = loopsDatabase.shopFirstOpenDao()
    private val firstOpenDao = loopsDatabase.firstOpenDao()

    override val allLoops = loopModelDao.getAllLoops()

    /**
     * A missing filters row shows up as null, which is swapped for a default FiltersModel() so
     * observers never receive null.
     */
    override val liveFiltersModel = Transformations.map(filtersDao.liveFilters){
        it ?: FiltersModel()
    }

    override val lastPlayingLoopModel = loopModelDao.getLastLoopLd()

    /**
     * This calls getAllLoops() a second time instead of reusing allLoops. It emits one GenreColor
     * per loop, not per genre, so three loops sharing one genre give three equal entries.
     */
    private val liveGenreColors: LiveData<List<GenreColor>> = Transformations.map(loopModelDao.getAllLoops()){
        it.map {loop ->
            GenreColor(loop.genre, loop.genreColor)
        }
    }

    override fun getAllBasicPackLD() = shopDao.getAllBasicPacksLD()

    override suspend fun rewardAd() = rewardAdDao.rewardAd()

    override suspend fun insertRewardAd(rewardAdModel: RewardAdModel) {
        rewardAdDao.insertRewardAd(rewardAdModel)
    }


    /**
     * The !! throws a NullPointerException when no current loop is stored, so callers must first
     * make sure one was saved.
     */
    override suspend fun getCurrentLoop() =
        loopModelDao.currentLoop!!

    override suspend fun saveCurrentLoop(lastPlayingLoopModel: LoopModel) {
        // Only the loop's id is stored, wrapped in CurrentSetLoopModel, and not the loop's other
        // fields.
        loopModelDao.saveCurrentLoop(CurrentSetLoopModel(lastPlayingLoopModel.loopId))
    }


    override fun getArrModelById(id: Int) = arrDao.getArrModelById(id)


    /**
     * The analytics event is sent before the insert, so it is logged even if the insert then
     * throws. The returned Long is whatever arrDao.insert reports.
     */
    override suspend fun insert(arr: ArrangementModel): Long {
        sendInfoToAnalytics(arr)
        return arrDao.insert(arr)
    }

    /**
     * Not a suspend function, so the DAO write runs on the caller's thread. Here analytics is
     * logged only after updateArr returns.
     */
    override fun update(arr: ArrangementModel) {
        arrDao.updateArr(arr)
        sendInfoToAnalytics(arr)

    }


    override fun delete(arr: ArrangementModel) = arrDao.deleteArrModel(arr)

    override fun getAll() = arrDao.getArrModelList()

    override fun getListOfLoops(loopIds: List<Int>) =
        loopModelDao.getArrLoopsList(loopIds)

    override fun getCurrentSet(): LiveData<ArrangementModel> = arrDao.getLastPlayedArrLD()

    override fun getCurrent(): ArrangementModel? = arrDao.getLastPlayedArr()

    override suspend fun updateCopy(loopModel: LoopModel) {
        // The DAO receives loopModel.copy() rather than the caller's instance.
        loopModelDao.update(loopModel.copy())
    }

    override suspend fun setLoopsBought(state: Boolean) {
        loopModelDao.updateLoopsBought(state)
    }


    override suspend fun insertNewLoops(loops: List<LoopModel>) {
        loopModelDao.insert(loops)
    }

    override suspend fun updateLoopJsonVersion(version: Int) {
        // Each call builds a fresh LoopsJsonVersionModel with only lastJsonVersion set, and leaves
        // the other fields at their defaults.
        loopJsonDao.insertJsonVersion(LoopsJsonVersionModel(lastJsonVersion = version))
    }

    override fun getLastVersion() = loopJsonDao.getLastJsonVersion()


    override suspend fun updateSortModel(sortModel: SortModel) {
        sortDao.insertOrUpdateSortModel(sortModel)
    }

    override fun getSortModel() = sortDao.getSortModel()


    /**
     * Not part of the interface. It is a one-shot read used by updateFilters and may return null.
     */
    suspend fun filtersModel() = filtersDao.filtersModel()

    override suspend fun insertFilters(filtersModel: FiltersModel) {
        filtersDao.insertFilters(filtersModel)
    }


    override suspend fun resetFilters() {
        loopsDatabase.resetFilters()
    }

    /**
     * When no filters row exists, filtersModel() returns null, so update is never called and
     * nothing is written. Otherwise the lambda mutates the loaded object, and that same object is
     * inserted.
     */
    override suspend fun updateFilters(update: (FiltersModel) -> Unit) {
        filtersModel()?.let {filtersModel ->
            update(filtersModel)
            insertFilters(filtersModel)
        }
    }


    override fun getLiveGenreColors(): LiveData<List<GenreColor>> = liveGenreColors


    override suspend fun getDistinctGenre() = loopModelDao.getDistinctGenre()

    override suspend fun getDistinctTempos() = loopModelDao.getDistinctTempos()

    override suspend fun getDistinctMeasures() = loopModelDao.getDistinctMeasures()

    override val settings = settingsDao.getSettings()


    override suspend fun saveCurrent(currentSet: ArrangementModel) {
        // Only currentSet.arrId is persisted. getCurrent and getCurrentSet read the arrangement
        // back through arrDao.
        arrDao.saveCurrentArr(CurrentSetArrangementModel(currentSet.arrId))
    }

    override suspend fun updateSettings(settingsModel: SettingsModel) {
        settingsDao.insertOrUpdateSettings(settingsModel)
    }

    override fun getLoopWithId(id: Int): LiveData<LoopModel> = loopModelDao.getLoopWithId(id)


    override fun getAllShopLoops() = shopDao.getAllShopLoop()

    /**
     * The !! throws when the shop has no loop with this id.
     */
    override fun getLoop(id: Int) = shopDao.getLoop(id)!!

    override suspend fun insertBasicPack(model: BasicPackRoomModel) {
        shopDao.insertBasicPack(model)
    }

    override fun getBasicPack(id: Int) = shopDao.getBasicPack(id)

    override fun allBasicPacks() = shopDao.getAllBasicPacks()

    override suspend fun insertMegaPack(model: MegaPackRoomModel) {
        shopDao.insertMegaPack(model)
    }

    override fun getMegaPack(id: Int) = shopDao.getMegaPack(id)

    override suspend fun insertGigaPack(model: GigaPackRoomModel) {
        shopDao.insertGigaPack(model)
    }

    override fun getGigaPack(id: Int) = shopDao.getGigaPack(id)


    override fun allGigaPacks() = shopDao.getAllGigaPacks()

    override fun allMegaPacks() = shopDao.getAllMegaPacks()


    override fun getAllBasicPacksSku(): List<String> = shopDao.getAllBasicPacksSku()

    override fun getAllGigaPacksSku(): List<String> = shopDao.getAllGigaPacksSku()

    override fun getAllMegaPacksSku(): List<String> = shopDao.getAllMegaPacksSku()

    override fun getAllAvailableBasicPacks(): List<BasicPackRoomModel> = shopDao.getAllAvailableBasicPacks()
    override fun getAllAvailableMegaPacks(): List<MegaPackRoomModel> = shopDao.getAllAvailableMegaPacks()
    override fun getAllAvailableGigaPacks(): List<GigaPackRoomModel> = shopDao.getAllAvailableGigaPacks()



    override suspend fun resetShopFilters() {
        loopsDatabase.resetShopFilters()
    }


    override suspend fun getShopFiltersModel() = shopFiltersDao.getShopFiltersModel()


    override suspend fun insertOrUpdateBasicPack(model: BasicPackRoomModel) {
        shopDao.insertOrUpdateBasicPack(model)
    }

    override suspend fun insertOrUpdateMegaPack(model: MegaPackRoomModel) {
        shopDao.insertOrUpdateMegaPack(model)
    }

    override suspend fun insertOrUpdateGigaPack(model: GigaPackRoomModel) {
        shopDao.insertOrUpdateGigaPack(model)
    }

    override suspend fun insertShopFilters(shopFiltersModel: ShopFiltersModel) {
        shopFiltersDao.insertShopFilters(shopFiltersModel)
    }

    override fun getLastShopVersion() = shopJsonVersionDao.getLastShopJsonVersion()

    override suspend fun updateShopJsonVersion(shopJsonVersion: Int) {
        shopJsonVersionDao.insertShopJsonVersion(ShopVersionRoomModel(lastJsonVersion = shopJsonVersion))
    }

    override val shopLiveFiltersModel = shopFiltersDao.getLiveShopFiltersModel()

    /**
     * Same read, mutate, write-back rule as updateFilters, but the lambda runs with the model as
     * its receiver. If no shop filters row exists, nothing happens.
     */
    override suspend fun updateShopFilters(update: ShopFiltersModel.() -> Unit) {
        getShopFiltersModel()?.let {filtersModel ->
            update(filtersModel)
            insertShopFilters(filtersModel)
        }
    }

    /**
     * A one-time read, not LiveData. As with liveGenreColors, it yields one entry per shop loop,
     * so genres can repeat.
     */
    override suspend fun getShopGenreColors(): List<GenreColor> = shopDao.getAllShopLoop().map {
        GenreColor(it.genre, it.genreColor)
    }


    override fun getShopFirstOpen(): ShopFirstOpenModel? = shopFirstOpenDao.getShopFirstOpenModel()

    override fun insertShopFirstOpen(shopFirstOpen: ShopFirstOpenModel) {
        shopFirstOpenDao.insertShopFirstOpen(shopFirstOpen)
    }


    override fun getFirstOpen(): FirstOpenModel? = firstOpenDao.getFirstOpenModel()

    override fun insertFirstOpen(firstOpen: FirstOpenModel) {
        firstOpenDao.insertFirstOpen(firstOpen)
    }


    /**
     * Logs the event "arr_item" with the arrangement's loop count. For example, an arrangement
     * holding 4 loops sends "Arr components size" = 4.
     */
    private fun sendInfoToAnalytics(arr: ArrangementModel){
        val bundle = Bundle()
        bundle.putInt("Arr components size", arr.loops.size)

        firebaseAnalytics.logEvent("arr_item", bundle)
    }

}
