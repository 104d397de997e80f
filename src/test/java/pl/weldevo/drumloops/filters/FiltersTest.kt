/*
 * These tests check the filters screen against the loops list. Each test opens the loops screen,
 * goes to filters with the right toolbar button, changes favourites, genre, time signature, BPM
 * range or sort order, and returns with the filters screen's button. The names then shown are
 * compared with a list built from the loops read before filtering. showLoops waits for exactly the
 * expected list, so a wrong filter shows up as a wait that never matches followed by a failed
 * equality. The toolbar's filter indicator is checked after filtering or sorting, and again after
 * a reset.
 */
package pl.weldevo.drumloops.filters

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.apptik.widget.MultiSlider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.LoopsScreen
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.LoopsFragment

/**
 * A 2000dp tall screen lets the lists lay out every row at once, and the helpers below only search
 * rows that currently have views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FiltersTest {

    @After
    fun reset() = App.reset()

    /**
     * This is set at the start of each test, and every helper reads it, so calling a helper first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    private fun filtersScreen(): FiltersFragment {
        main.findViewById<View>(R.id.rightToolbarButton).performClick()
        App.settle {
            (App.currentFragment(main) as? FiltersFragment)?.view?.findViewById<RecyclerView>(R.id.genreRecyclerFilters)?.childCount ?: 0 > 0
        }
        return App.currentFragment(main) as FiltersFragment
    }

    /** Back to the loops screen by the filters screen's button; waits for the list to show what is expected. */
    private fun FiltersFragment.showLoops(expected: List<String>): List<String> {
        requireView().findViewById<View>(R.id.fabButtonFilters).performClick()
        App.settle { App.currentFragment(main) is LoopsFragment && names() == expected }
        return names()
    }

    /**
     * These are the names the user sees (nameGivenByUser), which can differ from a loop's name.
     */
    private fun names() = LoopsScreen.loops(main).map { it.nameGivenByUser }

    private fun FiltersFragment.tapItem(recycler: Int, text: String) = requireView().findViewById<RecyclerView>(recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.itemRecyclerFilterItem).text == text }.performClick()
        App.settle()
    }

    private fun FiltersFragment.tapSort(position: Int) {
        // Sort rows are found by adapter position, so the numbers used in the tests follow the
        // sort list's order; the !! fails if that row has no view holder yet.
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerFilters).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        App.settle()
    }

    /**
     * isShown is true only if the view and all its ancestors are visible.
     */
    private fun filterIndicatorShown() = main.findViewById<View>(R.id.filterOnToolbarButton).isShown

    @Test
    fun favouritesGenreAndBpmRangeEachNarrowTheList() {
        main = LoopsScreen.open()
        val all = LoopsScreen.loops(main)
        // Starring exactly one loop makes the favourites filter leave only that loop.
        LoopsScreen.tile(main, "Rock Basic").findViewById<View>(R.id.favouriteStarItemLoopRecycler).performClick()

        var filters = filtersScreen()
        filters.requireView().findViewById<CheckBox>(R.id.filterFragmentFavouriteLoopsCheckbox).performClick()
        App.settle()
        assertEquals(listOf("Rock Basic"), filters.showLoops(listOf("Rock Basic")))
        assertTrue(filterIndicatorShown())

        filters = filtersScreen()
        // The favourites checkbox toggles, so this second click clears it and the jazz genre
        // becomes the only filter.
        filters.requireView().findViewById<CheckBox>(R.id.filterFragmentFavouriteLoopsCheckbox).performClick()
        App.settle()
        filters.tapItem(R.id.genreRecyclerFilters, "jazz")
        assertEquals(listOf("Jazz Waltz"), filters.showLoops(listOf("Jazz Waltz")))

        filters = filtersScreen()
        // Tapping jazz again clears it, so the BPM range set next is the only active filter.
        filters.tapItem(R.id.genreRecyclerFilters, "jazz")
        // A tap on the slider's track at 40 % moves the nearer (lower) thumb there; the range is
        // saved on release.
        val slider = filters.requireView().findViewById<MultiSlider>(R.id.BpmSeekBarFilters)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, slider.width * 0.4f, slider.height / 2f, 0))
        }
        App.settle()
        // The lower thumb's value is read back instead of being computed from 40 %, so the
        // expected list follows the slider's own mapping from position to BPM.
        val min = slider.getThumb(0).value
        // Only a lower bound is applied, because the upper thumb is left where it was.
        val inRange = all.filter { it.baseBpm >= min }.map { it.nameGivenByUser }
        // The range 1..5 rules out a tap that hid every loop, and, with at least six loops
        // bundled, one that kept them all, since either would let the comparison pass for the
        // wrong reason.
        assertTrue("min $min", inRange.size in 1..5)
        assertEquals(inRange, filters.showLoops(inRange))
    }

    @Test
    fun sortingByNameAndByBpmOrdersTheList() {
        main = LoopsScreen.open()
        val loops = LoopsScreen.loops(main)

        var filters = filtersScreen()
        filters.tapSort(0) // NAME_ASCENDING
        // sorted() uses plain String order, so the app's name sort must agree with it, including
        // on case.
        val byName = loops.map { it.nameGivenByUser }.sorted()
        assertEquals(byName, filters.showLoops(byName))

        filters = filtersScreen()
        filters.tapSort(3) // BPM_DESCENDING
        // sortedByDescending is stable, so loops with equal BPM keep their default order in the
        // expectation.
        val byBpm = loops.sortedByDescending { it.baseBpm }.map { it.nameGivenByUser }
        assertEquals(byBpm, filters.showLoops(byBpm))
        assertTrue(filterIndicatorShown())
    }

    @Test
    fun resetRestoresAllLoopsInTheDefaultOrderAndHidesTheIndicator() {
        main = LoopsScreen.open()
        val all = names()
        var filters = filtersScreen()
        filters.tapItem(R.id.genreRecyclerFilters, "rock")
        filters.tapSort(1) // NAME_DESCENDING
        // Only two loops are rock, and descending by name puts Drive before Basic.
        assertEquals(listOf("Rock Drive", "Rock Basic"), filters.showLoops(listOf("Rock Drive", "Rock Basic")))
        assertTrue(filterIndicatorShown())

        filters = filtersScreen()
        // While the filters screen is shown, the right toolbar button resets the filters; the test
        // name and the hidden indicator afterwards rely on this.
        main.findViewById<View>(R.id.rightToolbarButton).performClick()
        App.settle()
        assertEquals(all, filters.showLoops(all))
        assertFalse(filterIndicatorShown())
    }

    @Test
    fun backRightAfterChipTapsLeavesTheLoopsScreenWorking() {
        main = LoopsScreen.open()
        val filters = filtersScreen()
        // The taps' updates land with no frame drawn, and Back's pop runs ahead of the layout they
        // asked for, as when its message was queued first.
        ShadowChoreographer.setPaused(true)
        filters.tapItem(R.id.measureRecyclerFilters, "3/4")
        filters.tapItem(R.id.genreRecyclerFilters, "jazz")
        main.onBackPressed()
        // The pop runs at once while frames are still paused, so the filters fragment is gone
        // before the chips' layout passes happen.
        filters.parentFragmentManager.executePendingTransactions()
        ShadowChoreographer.setPaused(false)
        // The waiting condition lets the held frames and updates run until the list shows only the
        // 3/4 jazz loop on a live loops screen.
        LoopsScreen.play { App.currentFragment(main) is LoopsFragment && names() == listOf("Jazz Waltz") }
        assertEquals(listOf("Jazz Waltz"), names())
        assertTrue(filterIndicatorShown())
    }
}
