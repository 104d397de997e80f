/*
 * Declares the observable filter and sort state a filters screen reads, and the calls that change
 * it. The LiveData properties are the read side: the favourite-only and new-only toggles, the BPM
 * bounds, the sort model, and the tempo, genre and measure string lists with genre colours. The
 * functions are the write side, taking a tapped string or a block of changes.
 */
package pl.weldevo.drumloops.filters.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.sort.model.SortModel

interface IFiltersViewModel {
    val isFavouriteOnlySelected: LiveData<Boolean>
    val isNewOnlySelected: LiveData<Boolean>
    val maxBpm: LiveData<Int>
    val minBpm: LiveData<Int>
    val sortModel: LiveData<SortModel>
    val tempoSelectableStringList: LiveData<List<SelectableString>>
    val genreSelectableStringList: LiveData<List<SelectableString>>
    val genreColors: LiveData<List<GenreColor>>
    val measureSelectableStringList: LiveData<List<SelectableString>>

    fun changeSelectableStringState(selectableString: SelectableString, filter: StringFilterType)
    /**
     * Takes a lambda with FiltersModel as receiver, so callers set its fields directly inside the
     * block instead of passing a new model.
     */
    fun updateFilters(body: FiltersModel.() -> Unit)
    fun updateSortModel(selectableString: SelectableString)
    fun sendOnSortClickToAnalytics(selectableString: SelectableString)
}
