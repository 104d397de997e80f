/*
 * Lets the user set shop filters with a two-thumb BPM range slider and three lists of selectable
 * strings: genre, measure and tempo. Each section fills its views by observing LiveData from the
 * view model. Choices go back through onFilterClick for list items and through updateFilters when
 * a slider thumb is released. The slider's value labels follow the thumbs and are re-centred once
 * the labels are measured. All setup runs from onViewCreated, so the view and viewLifecycleOwner
 * exist before any observer is added.
 */
package pl.weldevo.drumloops.shop.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.extensions.filter
import app.extensions.observe
import app.extensions.onLayoutMeasured
import app.extensions.zipLiveData
import app.ui.fragment.MainFragment

import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import io.apptik.widget.MultiSlider

import kotlinx.android.synthetic.main.fragment_shop_filters.*
import kotlinx.android.synthetic.main.fragment_shop_filters.view.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.adapter.FiltersItemAdapter
import pl.weldevo.drumloops.filters.adapter.GenreItemAdapter
import pl.weldevo.drumloops.filters.adapter.OnFiltersClickListener
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.shop.filters.viewmodel.IShopFiltersViewModel
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel

class ShopFiltersFragment : MainFragment(), OnFiltersClickListener {

    /**
     * Created through Koin as ShopFiltersViewModel but used only through the interface; NONE skips
     * locking, as only lifecycle callbacks reach it.
     */
    private val shopFiltersViewModel: IShopFiltersViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ShopFiltersViewModel>() }
    /**
     * A getter, not a stored value, so each read returns the thumb's current position; requireView
     * throws once the view is gone.
     */
    private val minBpmSeekBar: Int get() = requireView().bpmSeekBarFilters.getThumb(0).value
    private val maxBpmSeekBar: Int get() = requireView().bpmSeekBarFilters.getThumb(1).value
    /**
     * Assigned only inside the genre-colors observer, and used only by the nested observer added
     * after that assignment.
     */
    private lateinit var genreAdapter: FiltersItemAdapter
    private lateinit var measureAdapter: FiltersItemAdapter
    private lateinit var tempoAdapter: FiltersItemAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_filters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBpmSeekBar()
        initGenreRecycler()
        initMeasureRecycler()
        initTempoRecycler()
        setOnFabClick()
    }

    /**
     * The adapters call this when an item is tapped; the filter type tells the view model which of
     * the three lists holds the string.
     */
    override fun onFilterClick(selectableString: SelectableString, stringFilterType: StringFilterType) {
        shopFiltersViewModel.changeSelectableStringState(selectableString, stringFilterType)
    }

    private fun initBpmSeekBar() {
        requireView().bpmSeekBarFilters.setMin(0)
        // Values from the view model and the labels both use this 0 to 212 scale.
        requireView().bpmSeekBarFilters.setMax(212)
        requireView().bpmSeekBarFilters.setOnThumbValueChangeListener(object : MultiSlider.OnThumbValueChangeListener {
            override fun onValueChanged(multiSlider: MultiSlider?, thumb: MultiSlider.Thumb?, thumbIndex: Int, value: Int) {
                // Both thumbs are read whichever one moved, so the labels follow a drag without
                // committing anything to the view model.
                updateTempoTexts(minBpmSeekBar, maxBpmSeekBar)
            }
        })

        // The two values are zipped into one pair, so thumbs and labels are updated together.
        shopFiltersViewModel.minBpm.zipLiveData(shopFiltersViewModel.maxBpm).observe(viewLifecycleOwner) { (minBpm, maxBpm) ->
            requireView().bpmSeekBarFilters.getThumb(0).value = minBpm
            requireView().bpmSeekBarFilters.getThumb(1).value = maxBpm
            updateTempoTexts(minBpm, maxBpm)
        }

        // MultiSlider 1.2 has no tracking listener: the release is seen here, and false lets the
        // slider handle the touch as well.
        requireView().bpmSeekBarFilters.setOnTouchListener { slider, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) slider.post {
                // Posted so this runs after the slider has handled the same up or cancel event,
                // which returning false passes on to it, so the thumbs hold their final values.
                shopFiltersViewModel.updateFilters {
                    minBpm = minBpmSeekBar
                    maxBpm = maxBpmSeekBar
                }
            }
            false
        }
    }

    private fun initGenreRecycler() {
        // Empty color lists are dropped, so the adapter is never built without colors.
        shopFiltersViewModel.genreColors.filter { it.isNotEmpty() }.observe(viewLifecycleOwner) { genreColorsList ->
            genreAdapter = GenreItemAdapter(StringFilterType.GENRE, this, genreColorsList)
            requireView().genreRecyclerFilters.apply {
                adapter = genreAdapter
                itemAnimator = null
                layoutManager = FlexboxLayoutManager(this@ShopFiltersFragment.context).apply {
                    flexWrap = FlexWrap.WRAP
                }
            }
            // With a single genre the genre section is hidden instead of listing it.
            shopFiltersViewModel.genreSelectableStringList.observe(viewLifecycleOwner) { genreList ->
                if (genreList.size != 1)
                    // With zero or two or more genres the list is shown as usual.
                    genreAdapter.updateList(genreList)
                if (genreList.size == 1)
                    hideViewsOneGenreCase()
            }
        }

    }

    private fun initMeasureRecycler() {
        measureAdapter = FiltersItemAdapter(StringFilterType.MEASURE, this)
        requireView().measureRecyclerFilters.apply {
            adapter = measureAdapter
            itemAnimator = null
            // A single horizontal row, unlike the wrapping flexbox used for genres.
            layoutManager = LinearLayoutManager(this@ShopFiltersFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }

        // Each emitted list goes straight to the adapter through the method reference.
        shopFiltersViewModel.measureSelectableStringList.observe(viewLifecycleOwner, measureAdapter::updateList)
    }

    private fun initTempoRecycler() {
        tempoAdapter = FiltersItemAdapter(StringFilterType.TEMPO, this)
        requireView().tempoRecyclerFilters.apply {
            adapter = tempoAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@ShopFiltersFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }

        shopFiltersViewModel.tempoSelectableStringList.observe(viewLifecycleOwner, tempoAdapter::updateList)
    }

    // Centers the min/max value labels horizontally over their slider thumbs.
    private fun measureTexts() {
        // For example, slider x 40, thumb centre 100 and label width 30 give 40 + 100 - 15 = 125;
        // width / 2 is integer division.
        requireView().minSeekBarValue.x =
            (requireView().bpmSeekBarFilters.x + requireView().bpmSeekBarFilters.getThumb(0).thumb.bounds.exactCenterX() - minSeekBarValue.width / 2)
        requireView().maxSeekBarValue.x =
            (requireView().bpmSeekBarFilters.x + requireView().bpmSeekBarFilters.getThumb(1).thumb.bounds.exactCenterX() - maxSeekBarValue.width / 2)
    }

    private fun setOnFabClick() {
        // The back press runs before the analytics event is sent.
        fabButtonFilters.setOnClickListener {
            activity?.onBackPressed()
            shopFiltersViewModel.sendOnFiltersUsedEventToAnalytics()
        }
    }

    private fun hideViewsOneGenreCase() {
        // GONE rather than INVISIBLE, so the hidden section takes no space.
        requireView().genreDescriptionFilters.visibility = View.GONE
        requireView().genreRecyclerFilters.visibility = View.GONE
    }

    private fun updateTempoTexts(minValue: Int, maxValue: Int) {
        minSeekBarValue.text = minValue.toString()
        maxSeekBarValue.text = maxValue.toString()
        // New text can change a label's width, so centring waits until the label has been measured
        // again.
        minSeekBarValue.onLayoutMeasured({ measureTexts() })
    }
}
