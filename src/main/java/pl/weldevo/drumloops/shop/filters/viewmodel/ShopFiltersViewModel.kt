/*
 * Bridges the shop filter screen and the shop filters repository. Every filter stream exposed here
 * is mapped from the repository's single live filter model, so one change the repository publishes
 * refreshes the bpm bounds and all three selectable lists together. Genre colors are fetched once
 * at construction. User edits run inside launchIO and reach the repository through
 * updateShopFilters, whose lambda changes the model directly.
 */
package pl.weldevo.drumloops.shop.filters.viewmodel

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel

class ShopFiltersViewModel(
    val shopFiltersRepo: IShopFiltersRepository,
    val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(), IShopFiltersViewModel {

    private val _genreColors = MutableLiveData<List<GenreColor>>()
    override val genreColors: LiveData<List<GenreColor>>
        get() = _genreColors


    /**
     * The !! assumes the repository's LiveData never holds null; a null value would throw when
     * this mapping runs for an observer.
     */
    override val minBpm = shopFiltersRepo.shopLiveFiltersModel.map { it!!.minBpm }

    override val maxBpm = shopFiltersRepo.shopLiveFiltersModel.map { it!!.maxBpm }

    override val measureSelectableStringList: LiveData<List<SelectableString>> =
        shopFiltersRepo.shopLiveFiltersModel.map { it!!.measure }

    override val genreSelectableStringList: LiveData<List<SelectableString>> =
        shopFiltersRepo.shopLiveFiltersModel.map { it!!.genre }

    override val tempoSelectableStringList: LiveData<List<SelectableString>> =
        shopFiltersRepo.shopLiveFiltersModel.map { it!!.tempo }

    init {
        // The colors arrive asynchronously, so genreColors has no value until postValue hands them
        // to the main thread.
        launchIO {
            val colors = shopFiltersRepo.getShopGenreColors()
            _genreColors.postValue(colors)
        }
    }


    /**
     * Entries are matched by their string text, not by identity, so the passed item can be a
     * separate copy. If no entry matches, nothing is toggled. For example, if a selected "4/4"
     * item is passed with MEASURE, its isSelected flips to false.
     */
    override fun changeSelectableStringState(
        selectableString: SelectableString,
        filterType: StringFilterType
    ) {
        launchIO {
            when (filterType) {
                StringFilterType.MEASURE -> {
                    shopFiltersRepo.updateShopFilters {
                        val selectableStringItem =
                            measure.find { it.string == selectableString.string }
                        selectableStringItem?.let { it.isSelected = !it.isSelected }
                    }
                }
                StringFilterType.TEMPO -> {
                    shopFiltersRepo.updateShopFilters {
                        val selectableStringItem =
                            tempo.find { it.string == selectableString.string }
                        selectableStringItem?.let { it.isSelected = !it.isSelected }
                    }
                }
                StringFilterType.GENRE -> {
                    shopFiltersRepo.updateShopFilters {
                        val selectableStringItem =
                            genre.find { it.string == selectableString.string }
                        selectableStringItem?.let { it.isSelected = !it.isSelected }
                    }
                }
            }

        }
    }

    override fun updateFilters(
        function: ShopFiltersModel.() -> Unit
    ) {
        launchIO {
            shopFiltersRepo.updateShopFilters(function)
        }
    }

    /**
     * Unlike the filter edits, this logs immediately on the caller's thread rather than inside
     * launchIO.
     */
    override fun sendOnFiltersUsedEventToAnalytics() {
        val bundle = bundleOf("quantity" to "Shop filters was used")
        firebaseAnalytics.logEvent("shop_item", bundle)
    }
}
