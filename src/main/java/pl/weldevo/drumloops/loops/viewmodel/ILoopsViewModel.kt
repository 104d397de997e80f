/*
 * Declares the contract for the loops screen view model. It exposes LiveData streams for loops,
 * sorting, player state and progress, and genre colors, plus a one-shot play-click event. It also
 * declares actions for favourites, playback, database updates and sorting of recycler items.
 */
package pl.weldevo.drumloops.loops.viewmodel

import androidx.lifecycle.LiveData
import app.extensions.SingleLiveEvent
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.native_ads.ViewTypeRecycler
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface ILoopsViewModel {
    /**
     * Declared as a member extension, so it can be called on a List<LoopModel> only where an
     * implementation is in scope; selector maps each loop to a String.
     */
    fun List<LoopModel>.filter(
        strings: List<SelectableString>,
        selector: (LoopModel) -> String
    ): List<LoopModel>


    fun List<SelectableString>.filterSelection(): List<String>

    fun updateInDb(loop: LoopModel)
    fun playStopClick(loop:LoopModel)

    val onPlayLoopClick :SingleLiveEvent<LoopModel>
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    val sortedList: LiveData<Pair<List<LoopModel>, SortModel>>
    val playerProgress: LiveData<Float>
    val liveGenreColors: LiveData<List<SelectableString>>
    val allLoops: LiveData<List<LoopModel>>
    val lastPlayingLoopModel: LiveData<LoopModel>
    fun changeFavourite(loop: LoopModel)

    /**
     * The version, loops and genre colors may all be null, while currentLoopList must be non-null.
     */
    fun checkForDbUpdates(
        currentJsonVersion: Int?,
        loops: List<LoopModel>?,
        genreColors: Map<String, String>?,
        currentLoopList: List<LoopModel>
    )
    fun latestShopBoughtItem(): LiveData<LoopModel?>
    fun updateLastPlayingLoopJustForViewModel(lastPlayingLoop: LoopModel?)
    fun getSortedList(loops: List<ViewTypeRecycler>, sortModel: SortModel): List<ViewTypeRecycler>
}
