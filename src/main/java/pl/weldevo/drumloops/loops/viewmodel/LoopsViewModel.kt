/*
 * Backs the loop list screen by joining stored loops with the saved filters into a filtered list,
 * pairing that list with the chosen sort, and sorting it on request. It keeps the loop last
 * played, or restored from storage, in a volatile field that both the main thread and IO
 * coroutines read and write. That field decides whether a favourite toggle also refreshes the
 * player notification. Play/stop, favourite and bpm edits reach the repository on IO coroutines. A
 * newer loop-catalogue JSON version triggers an import of the loops, then merges their distinct
 * measures, genres and tempos into the filters.
 */
package pl.weldevo.drumloops.loops.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.extensions.PlainSingleLiveEvent
import app.extensions.launchIO
import app.extensions.nonNull
import app.extensions.zipLiveData

import com.google.firebase.analytics.FirebaseAnalytics

import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.native_ads.ViewTypeRecycler
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion

class LoopsViewModel(
    private val loopsRepository: ILoopsRepository,
    private val filtersRepo: IFiltersRepo,
    private val loopsPlayer: ILoopsPlayer,
    private val sortRepo: ISortRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val loopsJsonVersion: ILoopsJsonVersion,
    private val shopRepository: IShopRepository
) : ViewModel(), ILoopsViewModel {

    /**
     * Marked volatile because it is written from IO coroutines (the init load) as well as from UI
     * calls.
     */
    @Volatile
    private var currentLoop: LoopModel? = null

    init {
        // Until this load finishes, currentLoop stays null, unless a loop was played meanwhile.
        launchIO {
            loopsRepository.getCurrentLoop().let { if (currentLoop == null) currentLoop = it }
        }
    }

    /**
     * Logs a select-content event carrying the loop's id, name and favourite flag as given.
     */
    private fun sendInfoToAnalytics(loopModel: LoopModel) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "loop_favourite_adapter")
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, loopModel.id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, loopModel.name)
        bundle.putBoolean(FirebaseAnalytics.Param.VALUE, loopModel.isFavourite)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Runs on an IO coroutine and changes the passed object itself before saving it. The flag is
     * only ever set to true here, never cleared.
     */
    private fun updateCopyInDb(loopModel: LoopModel) {
        launchIO {
            // Example: base 100 and current 100 sets useDefaultBpm; current 110 leaves the flag as
            // it was.
            if (loopModel.currentBpm == loopModel.baseBpm) {
                loopModel.useDefaultBpm = true
            }
            loopsRepository.updateCopy(loopModel)
        }
    }

    override fun changeFavourite(loop: LoopModel) {
        // The toggle is applied to a copy, so the passed loop is unchanged. The comparisons and
        // analytics below use the original, so the analytics value is the state before the
        // toggle; the current loop is tracked as the toggled copy.
        val updatedLoop = loop.copy()
        updatedLoop.isFavourite = !updatedLoop.isFavourite
        updateInDb(updatedLoop)
        // Both checks compare against the untoggled loop, so they match only while the tracked
        // loop is still the pre-toggle value.
        if (currentLoop == loop) {
            loopsPlayer.updateCurrentLoopForNotification(updatedLoop)
        }
        if (currentLoop == loop) updateLastPlayingLoopJustForViewModel(updatedLoop)
        sendInfoToAnalytics(loop)
    }

    /**
     * Check JsonVersion
     * if the last saved json version is not older than the current one then do not update database,
     * otherwise update database, filters and the saved json version
     */
    override fun checkForDbUpdates(
        currentJsonVersion: Int?,
        loops: List<LoopModel>?,
        genreColors: Map<String, String>?,
        currentLoopList: List<LoopModel>
    ) {
        launchIO {
            if (currentJsonVersion == null || loops == null || genreColors == null) return@launchIO
            val lastJsonVersion = loopsJsonVersion.getLastVersion()?.lastJsonVersion
            // With the loops up to date, loops bought since (shop packs) still bring their
            // measures, genres and tempos into the filters, or the list would leave them out.
            if (lastJsonVersion != null && lastJsonVersion >= currentJsonVersion) return@launchIO updateFilters(currentJsonVersion)
            if (loops.isEmpty()) return@launchIO
            if (genreColors.isEmpty()) return@launchIO

            // Changes the passed models in place before insertion: the user name and bpm reset to
            // the catalogue values, and only paymentType "FREE" counts as bought.
            loops.forEach {
                it.nameGivenByUser = it.name
                it.currentBpm = it.baseBpm
                it.useDefaultBpm = true
                // Genres missing from the colour map fall back to a fixed colour string.
                it.genreColor = genreColors[it.genre] ?: "#4DFFFFFF"
                it.isBought = it.paymentType == "FREE"
            }

            loopsRepository.insertNewLoops(loops)

            updateFilters(currentJsonVersion)
            // The version is stored last, so it only advances after the insert and filter merge
            // have returned.
            loopsJsonVersion.updateLoopJsonVersion(currentJsonVersion)
        }
    }

    /**
     * Does nothing while the filters LiveData has no value yet. It edits a copy, so the observed
     * filters object is not changed in place.
     */
    suspend fun updateFilters(currentJsonVersion: Int) {
        val filters = filtersRepo.liveFiltersModel.value ?: return
        with(filters.copy()) {
            measure = measure.mergeStrings(
                loopsRepository.getDistinctMeasures(), true
            )

            genre = genre.mergeStrings(
                loopsRepository.getDistinctGenre(), true
            )

            tempo = tempo.mergeStrings(
                loopsRepository.getDistinctTempos(), false
            )

            // Raises maxBpm to 212 only when it still equals OLD_MAX_BPM and the JSON version is
            // at most FOUNDED_BUG_JSON_VERSION.
            if (maxBpm == OLD_MAX_BPM && currentJsonVersion <= FOUNDED_BUG_JSON_VERSION) {
                maxBpm = 212
            }

            // Compared with the original, so an unchanged result causes no database write.
            if (this != filters) filtersRepo.insertFilters(this)
        }
    }

    override val liveGenreColors: LiveData<List<SelectableString>> =
        filtersRepo.liveFiltersModel.map { it.genre }

    /**
     * Keeps a loop only if its value is among the selected strings, or among all strings when none
     * are selected. A value absent from the list is always dropped.
     */
    override fun List<LoopModel>.filter(
        selectableString: List<SelectableString>,
        valueToCheck: (LoopModel) -> String
    ): List<LoopModel> {
        return this.filter { selectableString.filterSelection().contains(valueToCheck(it)) }
    }

    // With nothing selected, every value counts as selected
    override fun List<SelectableString>.filterSelection(): List<String> {
        val selectedFilters = this.filter { it.isSelected }
        return if (selectedFilters.isNotEmpty()) selectedFilters.map { it.string } else this.map { it.string }
    }

    override val playerProgress: LiveData<Float> = loopsPlayer.playerProgressLoop
    override val loopPlayerStateEvents: LiveData<LoopPlayerStateModel> =
        loopsPlayer.loopPlayerStateEvents.nonNull()

    /**
     * Recomputed whenever either the loop list or the filters emit. Each stage narrows the
     * previous result.
     */
    private val currentLoops: LiveData<List<LoopModel>> =
        loopsRepository.allLoops.zipLiveData(
            loopsRepository.liveFiltersModel
        ).map {
            val loops: List<LoopModel> = it.first
            val filters: FiltersModel = it.second

            var loopsFiltered = loops
                .filter { loop -> if (filters.isFavourite) loop.isFavourite else true }
                .filter { loop -> if (filters.isNew) loop.isLatestShopPurchase else true }
                .filter { loop ->
                    val minBpm = filters.minBpm
                    val maxBpm = filters.maxBpm
                    val baseBpm = loop.baseBpm
                    // Inclusive range: with min 80 and max 120, a loop at 120 bpm stays and one at
                    // 121 is dropped.
                    !(minBpm > baseBpm || maxBpm < baseBpm)
                }

            loopsFiltered = loopsFiltered.filter(filters.measure, LoopModel::measure)
            loopsFiltered = loopsFiltered.filter(filters.genre, LoopModel::genre)
            loopsFiltered = loopsFiltered.filter(filters.tempo, LoopModel::tempo)

            loopsFiltered
        }

    override val allLoops = loopsRepository.allLoops
    /**
     * Only pairs the filtered list with the sort model and does not sort it; getSortedList applies
     * the order.
     */
    override val sortedList: LiveData<Pair<List<LoopModel>, SortModel>> =
        currentLoops.zipLiveData(
            sortRepo.getSortModel()
        )

    override val onPlayLoopClick = PlainSingleLiveEvent<LoopModel>()
    override val lastPlayingLoopModel = loopsRepository.lastPlayingLoopModel

    /**
     * Each call returns a new LiveData that receives a single value once the IO lookup ends. The
     * value is null when nothing is bought.
     */
    override fun latestShopBoughtItem(): LiveData<LoopModel?> {
        val liveData = MutableLiveData<LoopModel?>()
        launchIO {
            val loops = shopRepository.getAllShopLoops()
                .filter { it.isBought }
                .sortedBy { it.dateOfPurchase }
            // The list is sorted by purchase date, so last() holds the newest date; ties go to the
            // first such loop in the sorted order. last() is never reached on an empty list,
            // because firstOrNull calls the lambda only per element.
            val loop = loops.firstOrNull { loops.last().dateOfPurchase == it.dateOfPurchase }

            liveData.postValue(loop)
        }
        return liveData
    }

    override fun playStopClick(loop: LoopModel) {
        // Set before the save so the init load, which only fills a null field, cannot overwrite
        // it.
        currentLoop = loop

        launchIO {
            loopsRepository.saveCurrentLoop(loop)
        }

        // The click event is posted only when the player reports true.
        if (loopsPlayer.playStopClick(loop)) {
            onPlayLoopClick.postValue(loop)
        }
    }

    override fun updateInDb(loop: LoopModel) {
        updateCopyInDb(loop)
    }

    /**
     * Every element must be a LoopModel, or the cast throws. For bpm and rating, the list is first
     * sorted by name and then by the key. sortedBy is stable, so loops with equal key stay in name
     * order.
     */
    override fun getSortedList(
        loops: List<ViewTypeRecycler>,
        sortModel: SortModel
    ): List<ViewTypeRecycler> {
        return when (sortModel.sortBy) {
            Sort.DEFAULT -> loops.sortedBy { (it as LoopModel).loopId }
            Sort.NAME_ASCENDING -> loops.sortedBy { (it as LoopModel).nameGivenByUser }
            Sort.NAME_DESCENDING -> loops.sortedByDescending { (it as LoopModel).nameGivenByUser }
            Sort.BPM_ASCENDING -> loops.sortedBy {
                (it as LoopModel).nameGivenByUser
            }.sortedBy {
                (it as LoopModel).baseBpm
            }
            Sort.BPM_DESCENDING -> loops.sortedBy {
                (it as LoopModel).nameGivenByUser
            }.sortedByDescending {
                (it as LoopModel).baseBpm
            }
            Sort.RATING_ASCENDING -> loops.sortedBy {
                (it as LoopModel).nameGivenByUser
            }.sortedBy {
                (it as LoopModel).rating
            }
            Sort.RATING_DESCENDING -> loops.sortedBy {
                (it as LoopModel).nameGivenByUser
            }.sortedByDescending {
                (it as LoopModel).rating
            }
        }
    }

    /**
     * The parameter shadows the field, hence the explicit this.
     */
    override fun updateLastPlayingLoopJustForViewModel(currentLoop: LoopModel?) {
        this.currentLoop = currentLoop
    }
}
