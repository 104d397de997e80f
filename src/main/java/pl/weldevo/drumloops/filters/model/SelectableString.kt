/*
 * Pairs an option string with a mutable selected flag.
 */
package pl.weldevo.drumloops.filters.model

import androidx.annotation.Keep

@Keep
data class SelectableString(
    val string: String,
    var isSelected: Boolean
)
