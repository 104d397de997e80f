/*
 * Row holding an id, 1 by default, and a date, 0 by default.
 */
package pl.weldevo.drumloops.utils.model.firstopen

import androidx.annotation.Keep

@Keep
data class FirstOpenModel(
    var id: Int = 1,

    var date: Long = 0L
)
