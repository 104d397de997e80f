/*
 * View-model contract for the shop filters screen: bpm bounds, the three selectable string lists
 * and genre colors are exposed as LiveData, while callers change state through updateFilters,
 * selection toggles keyed by filter type, and an analytics call.
 */
package pl.weldevo.drumloops.shop.filters.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel

interface IShopFiltersViewModel {

    val minBpm: LiveData<Int>
    val maxBpm: LiveData<Int>

    val measureSelectableStringList: LiveData<List<SelectableString>>

    val tempoSelectableStringList: LiveData<List<SelectableString>>

    val genreSelectableStringList: LiveData<List<SelectableString>>

    val genreColors: LiveData<List<GenreColor>>

    fun updateFilters(block: ShopFiltersModel.() -> Unit)

    fun changeSelectableStringState(selectableString: SelectableString, type: StringFilterType)

    fun sendOnFiltersUsedEventToAnalytics()
}
