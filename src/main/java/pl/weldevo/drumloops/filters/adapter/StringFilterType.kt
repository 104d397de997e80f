/*
 * Kinds of string filter; FiltersItemAdapter picks a row binding and click tag by this value.
 */
package pl.weldevo.drumloops.filters.adapter

import androidx.annotation.Keep

@Keep
enum class StringFilterType {
    MEASURE, TEMPO, GENRE
}
