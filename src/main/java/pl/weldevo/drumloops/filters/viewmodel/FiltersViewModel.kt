/*
 * Turns the filter and sort state held by two repositories into LiveData for the UI, and writes
 * user changes back to those repositories inside launchIO blocks. Most properties map one field of
 * filtersRepo.liveFiltersModel, so each emission of that shared model refreshes all of them
 * together. Filter edits are lambdas that change the model in place through
 * filtersRepo.updateFilters. Sort selection and its analytics event are separate methods, so a
 * caller wanting both must call both.
 */
package pl.weldevo.drumloops.filters.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

class FiltersViewModel(
    private val filtersRepo: IFiltersRepo,
    private val sortRepo: ISortRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IFiltersViewModel {
    override val genreColors: LiveData<List<GenreColor>> = filtersRepo.getLiveGenreColors()

    /**
     * Transformations.map only recomputes while the result has an active observer, reading the
     * field from each model the repository emits.
     */
    override val minBpm: LiveData<Int> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.minBpm }

    override val maxBpm: LiveData<Int> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.maxBpm }

    override val isFavouriteOnlySelected: LiveData<Boolean> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.isFavourite }

    override val isNewOnlySelected: LiveData<Boolean> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.isNew }

    override fun updateFilters(function: (FiltersModel) -> (Unit)) {
        launchIO {
            filtersRepo.updateFilters(function)
        }
    }

    override fun changeSelectableStringState(
        selectableString: SelectableString,
        filterType: StringFilterType
    ) {
        launchIO {
            when (filterType) {
                // The lambda runs against the current model and flips only the first entry whose
                // string matches; if none matches, nothing changes.
                StringFilterType.MEASURE -> filtersRepo.updateFilters {
                    measure.firstOrNull { it.string == selectableString.string }
                        ?.let { it.isSelected = !it.isSelected }
                }
                StringFilterType.TEMPO -> filtersRepo.updateFilters {
                    tempo.firstOrNull { it.string == selectableString.string }
                        ?.let { it.isSelected = !it.isSelected }
                }
                StringFilterType.GENRE -> filtersRepo.updateFilters {
                    genre.firstOrNull { it.string == selectableString.string }
                        ?.let { it.isSelected = !it.isSelected }
                }
            }
        }
    }

    override val measureSelectableStringList: LiveData<List<SelectableString>> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.measure }


    override val genreSelectableStringList: LiveData<List<SelectableString>> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.genre }


    override val tempoSelectableStringList: LiveData<List<SelectableString>> =
        Transformations.map(filtersRepo.liveFiltersModel) { it.tempo }


    override fun updateSortModel(selectableString: SelectableString) {
        launchIO {
            // The string must exactly match a Sort constant name, otherwise valueOf throws inside
            // the coroutine and no update is stored.
            val newModel = SortModel(sortBy = Sort.valueOf(selectableString.string))
            // Tapping the option that is already selected clears the sort: selecting
            // NAME_ASCENDING while it is selected stores DEFAULT instead.
            if (selectableString.isSelected)
                newModel.sortBy = Sort.DEFAULT
            sortRepo.updateSortModel(newModel)
        }
    }

    override val sortModel: LiveData<SortModel> = sortRepo.getSortModel()


    override fun sendOnSortClickToAnalytics(selectableString: SelectableString) {
        launchIO {
            Bundle().apply {
                Sort.valueOf(selectableString.string).run {
                    // Ascending and descending variants share one label under the "quantity" key,
                    // so the logged event does not record direction.
                    putString(
                        "quantity", when (this) {
                            Sort.DEFAULT -> "Sort by default"
                            Sort.NAME_ASCENDING, Sort.NAME_DESCENDING -> "Sort by name"
                            Sort.BPM_ASCENDING, Sort.BPM_DESCENDING -> "Sort by bpm"
                            Sort.RATING_ASCENDING, Sort.RATING_DESCENDING -> "Sort by rating"
                        }
                    )
                }
                // Here this is the Bundle from apply, not the Sort from run, so the filled bundle
                // is sent as the event's parameters.
                firebaseAnalytics.logEvent("sort_item", this)
            }
        }
    }
}
