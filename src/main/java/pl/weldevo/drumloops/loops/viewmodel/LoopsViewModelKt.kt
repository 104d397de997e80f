package pl.weldevo.drumloops.loops.viewmodel

import pl.weldevo.drumloops.filters.model.SelectableString

const val OLD_MAX_BPM = 200
const val FOUNDED_BUG_JSON_VERSION = 3

/**
 * Every produced entry starts unselected.
 */
fun List<String>.getSelectableStrings(): List<SelectableString> =
    map { SelectableString(it, false) }

/**
 * Adds the names in newStrings to this list, drops duplicate names and sorts by name.
 * For example, [Rock(selected)] merged with [Rock, Jazz] in ascending order gives [Jazz,
 * Rock(selected)].
 */
fun List<SelectableString>.mergeStrings(
    newStrings: List<String>,
    ascending: Boolean
) =
    mutableListOf<SelectableString>().apply {
        addAll(this@mergeStrings)
        addAll(newStrings.getSelectableStrings())


        // distinctBy keeps the first entry, so entries already in this list keep their selection
        // state over the unselected copies added after them.
        val originalList = ArrayList(this@apply.distinctBy { p -> p.string })
        this@apply.clear()
        // Sorted ascending when ascending is true, otherwise descending. Both compare the raw
        // strings, so the order is case-sensitive.
        this@apply.addAll(
            if (ascending) originalList.sortedBy { p -> p.string }
            else originalList.sortedByDescending { p -> p.string }
        )
    }
