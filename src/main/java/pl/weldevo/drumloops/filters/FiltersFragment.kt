/*
 * Builds the loop filter screen and binds it both ways to the view model: a sort grid, horizontal
 * measure and tempo lists, a wrapping genre list, favourite and new checkboxes, and a two-thumb
 * BPM slider. Each control observes view-model LiveData to show the current state. User changes go
 * back through updateFilters, updateSortModel or changeSelectableStringState. Every view lookup
 * goes through requireView, so these helpers only work between view creation and destruction. The
 * slider commits BPM values only when a touch ends; during a drag it just moves the value labels.
 */
package pl.weldevo.drumloops.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.filter
import app.extensions.observe
import app.extensions.observeDistinct
import app.extensions.onLayoutMeasured
import app.extensions.safeNavigate
import app.extensions.zipLiveData
import app.ui.fragment.MainFragment
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.apptik.widget.MultiSlider
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.adapter.FiltersItemAdapter
import pl.weldevo.drumloops.filters.adapter.GenreItemAdapter
import pl.weldevo.drumloops.filters.adapter.OnFiltersClickListener
import pl.weldevo.drumloops.filters.adapter.SortAdapter
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.filters.viewmodel.IFiltersViewModel

class FiltersFragment : MainFragment(), OnFiltersClickListener {

    /**
     * Resolved through Koin as the concrete FiltersViewModel but used only through the
     * IFiltersViewModel interface.
     */
    private val filtersViewModel: IFiltersViewModel by viewModel<FiltersViewModel>()
    /**
     * Measure, tempo and sort adapters are assigned as soon as their recyclers are set up.
     * genreAdapter is assigned only after genreColors emits a non-empty list, so reading it
     * earlier throws.
     */
    private lateinit var measureAdapter: FiltersItemAdapter
    private lateinit var tempoAdapter: FiltersItemAdapter
    private lateinit var genreAdapter: FiltersItemAdapter
    private lateinit var sortAdapter: SortAdapter

    /**
     * Both getters look the slider up on every read; thumb 1 holds the upper BPM and thumb 0 the
     * lower.
     */
    private val maxBpmSeekBar get() = requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).getThumb(1).value
    private val minBpmSeekBar get() = requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).getThumb(0).value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_filters, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any wiring, calling setEnabled(false) with an empty callback on the
        // inherited view model's uiController.
        viewModel.uiController().setEnabled(false) {}
        setOnFabClick()
        initBpmSeekBar()
        initCheckBox()
        initAllRecyclers()
    }

    private fun initCheckBox() {
        // Distinct observation skips repeated identical values. When isChecked does change here,
        // the change listener below fires and writes the same value back through updateFilters.
        filtersViewModel.isFavouriteOnlySelected.observeDistinct(
            viewLifecycleOwner
        ) { isFavouriteOnlySelected ->
            requireView().findViewById<CheckBox>(R.id.filterFragmentFavouriteLoopsCheckbox)
                .isChecked = isFavouriteOnlySelected
        }
        requireView().findViewById<CheckBox>(R.id.filterFragmentFavouriteLoopsCheckbox)
            .setOnCheckedChangeListener { _, isChecked ->
                filtersViewModel.updateFilters { isFavourite = isChecked }
            }

        filtersViewModel.isNewOnlySelected.observeDistinct(
            viewLifecycleOwner
        ) { isSelected ->
            requireView().findViewById<CheckBox>(R.id.filterFragmentNewLoopsCheckbox).isChecked =
                isSelected
        }
        requireView().findViewById<CheckBox>(R.id.filterFragmentNewLoopsCheckbox)
            .setOnCheckedChangeListener { _, isChecked ->
                filtersViewModel.updateFilters { isNew = isChecked }
            }
    }

    private fun initAllRecyclers() {
        initSortRecycler()
        initMeasureRecycler()
        initTempoRecycler()
        initGenreRecycler()
    }

    private fun initGenreRecycler() {
        // Empty genre-color lists are ignored. Each non-empty emission builds a new
        // GenreItemAdapter with those colors and a new wrapping layout manager, then starts
        // observing the genre list.
        filtersViewModel.genreColors.filter { it.isNotEmpty() }.observe(viewLifecycleOwner) {
                genreAdapter = GenreItemAdapter(
                    StringFilterType.GENRE, this, it
                )
                requireView().findViewById<RecyclerView>(R.id.genreRecyclerFilters).adapter =
                    genreAdapter
                requireView().findViewById<RecyclerView>(R.id.genreRecyclerFilters).itemAnimator =
                    null
                val flexboxLayoutManager = FlexboxLayoutManager(context)
                // WRAP lets genre chips flow onto extra lines instead of staying in one row.
                flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                requireView().findViewById<RecyclerView>(R.id.genreRecyclerFilters).layoutManager =
                    flexboxLayoutManager

                filtersViewModel.genreSelectableStringList.observe(viewLifecycleOwner,
                    Observer { list ->
                        if (list.size != 1) {
                            genreAdapter.updateList(list)
                        }
                        if (list.size == 1) {
                            hideViewsOneGenreCase()
                        }
                    })
            }
    }

    private fun hideViewsOneGenreCase() {
        requireView().findViewById<TextView>(R.id.genreDescriptionFilters).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.genreRecyclerFilters).visibility = View.GONE
    }

    private fun initTempoRecycler() {
        // Passing this as the click listener routes item clicks to onFilterClick, tagged with
        // TEMPO.
        tempoAdapter = FiltersItemAdapter(StringFilterType.TEMPO, this)
        requireView().findViewById<RecyclerView>(R.id.tempoRecyclerFilters).adapter = tempoAdapter
        requireView().findViewById<RecyclerView>(R.id.tempoRecyclerFilters).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.tempoRecyclerFilters).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )

        filtersViewModel.tempoSelectableStringList.observe(viewLifecycleOwner, tempoAdapter::updateList)
    }

    private fun initMeasureRecycler() {
        // Same setup as tempo, but clicks arrive at onFilterClick tagged with MEASURE.
        measureAdapter = FiltersItemAdapter(StringFilterType.MEASURE, this)
        requireView().findViewById<RecyclerView>(R.id.measureRecyclerFilters).adapter =
            measureAdapter

        requireView().findViewById<RecyclerView>(R.id.measureRecyclerFilters).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.measureRecyclerFilters).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        filtersViewModel.measureSelectableStringList.observe(viewLifecycleOwner, measureAdapter::updateList)
    }

    private fun initSortRecycler() {
        // Selection below matches these resource strings against sortModel.sortBy.name, so an item
        // is highlighted only when its text equals an enum constant name exactly.
        val sortNames = resources.getStringArray(R.array.sort_by)
        sortAdapter = SortAdapter(
            ::onSortItemClick
        )
        // Two horizontal rows, so the sort options fill column by column and scroll sideways.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerFilters).adapter = sortAdapter
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerFilters).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerFilters).layoutManager =
            layoutManager

        filtersViewModel.sortModel.observe(viewLifecycleOwner,
            Observer { sortModel ->
                sortAdapter.updateList(sortNames.map {
                    SelectableString(it, false).apply {
                        if (sortModel != null && sortModel.sortBy.name == it) {
                            isSelected = true
                        }
                    }
                })
            })

    }

    /**
     * Clicking a sort item both updates the sort model and reports the click to analytics.
     */
    private fun onSortItemClick(selectableString: SelectableString){
        filtersViewModel.updateSortModel(selectableString)
        filtersViewModel.sendOnSortClickToAnalytics(selectableString)
    }

    private fun initBpmSeekBar() {
        // Fixes the slider range to 0..212 BPM; the view-model values shown below are expected to
        // fall in this range.
        requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).setMin(0)
        requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).setMax(212)
        requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).setOnThumbValueChangeListener(
                object : MultiSlider.OnThumbValueChangeListener {
                    // Fires for every thumb movement. It only refreshes the labels, reading both
                    // thumbs through the getters; the view model is updated on touch release.
                    override fun onValueChanged(
                        multiSlider: MultiSlider?,
                        thumb: MultiSlider.Thumb,
                        thumbIndex: Int,
                        value: Int
                    ) {
                        updateTempoTexts(minBpmSeekBar, maxBpmSeekBar)
                    }
                })
        // Combines min and max so both thumbs and labels are set together from one emitted pair.
        filtersViewModel.minBpm.zipLiveData(filtersViewModel.maxBpm).observe(viewLifecycleOwner){
            val (minBpm, maxBpm) = it
            requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).getThumb(0).value = minBpm
            requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).getThumb(1).value = maxBpm
            updateTempoTexts(minBpm, maxBpm)
        }

        // MultiSlider 1.2 has no tracking listener: the release is seen here, and false lets the
        // slider handle the touch as well.
        requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).setOnTouchListener { slider, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) slider.post {
                        // Posted so that the thumb values are read after the slider has processed
                        // this up or cancel event, not before its own touch handling runs.
                        filtersViewModel.updateFilters {
                            minBpm = minBpmSeekBar
                            maxBpm = maxBpmSeekBar
                        }
            }
            false
        }
    }

    private fun setOnFabClick() {
        requireView().findViewById<TextView>(R.id.fabButtonFilters).setOnClickListener {
            // Opens the loops screen with whatever filters the view model already holds; nothing
            // is committed here.
            findNavController().safeNavigate(
                R.id.action_filtersFragment_to_loopsFragment
            )
        }
    }

    private fun updateTempoTexts(
        minSeekBarValue: Int,
        maxSeekBarValue: Int
    ) {
        requireView().findViewById<TextView>(R.id.minSeekBarValue).text = minSeekBarValue.toString()
        requireView().findViewById<TextView>(R.id.maxSeekBarValue).text = maxSeekBarValue.toString()
        // Label text width changes with the number, so positioning waits until the new layout is
        // measured.
        requireView().findViewById<TextView>(R.id.minSeekBarValue)
            .onLayoutMeasured({ measureTexts() })
    }

    private fun measureTexts() {
        // Centers each label over its thumb as slider x plus the thumb's center minus half the
        // label width. For example, slider x 16, thumb center 100 and label width 40 give x = 96.
        // Width is an Int, so an odd width of 41 subtracts 20.
        requireView().findViewById<TextView>(R.id.minSeekBarValue).x =
            requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).x +
                    requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).getThumb(0)
                        .thumb.bounds.exactCenterX() - requireView().findViewById<TextView>(
                R.id.minSeekBarValue
            ).width / 2
        requireView().findViewById<TextView>(R.id.maxSeekBarValue).x =
            requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).x +
                    requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters).getThumb(1)
                        .thumb.bounds.exactCenterX() - requireView().findViewById<TextView>(
                R.id.maxSeekBarValue
            ).width / 2
    }

    override fun onFilterClick(
        selectableString: SelectableString,
        stringFilterType: StringFilterType
    ) {
        // The view model receives both the clicked item and which list it came from, so one
        // callback serves the tempo, measure and genre adapters.
        filtersViewModel.changeSelectableStringState(selectableString, stringFilterType)
    }
}
