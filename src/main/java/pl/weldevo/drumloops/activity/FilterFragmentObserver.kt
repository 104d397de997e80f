/*
 * Keeps the toolbar's right button in step with the combined filter and sort state. While both are
 * at their defaults the button is dimmed and has no click handler; otherwise it is fully opaque
 * and resets both when clicked.
 */
package pl.weldevo.drumloops.activity

import android.widget.ImageView
import androidx.lifecycle.Observer
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel

class FilterFragmentObserver(private val activity: MainActivity) : Observer<Pair<FiltersModel, SortModel>> {
    override fun onChanged(it: Pair<FiltersModel, SortModel>) {
        // Both conditions must hold for the dimmed state, so a non-default filter or a non-default
        // sort on its own enables reset.
        if (it.first.isDefault() && it.second.sortBy == Sort.DEFAULT) {
            activity.findViewById<ImageView>(R.id.rightToolbarButton).alpha = 0.5f
            activity.findViewById<ImageView>(R.id.rightToolbarButton).setOnClickListener(null)
        } else {
            activity.findViewById<ImageView>(R.id.rightToolbarButton).alpha = 1f
            activity.findViewById<ImageView>(R.id.rightToolbarButton).setOnClickListener {
                activity.mainViewModel.resetFiltersAndSortOption()
            }
        }
    }
}
