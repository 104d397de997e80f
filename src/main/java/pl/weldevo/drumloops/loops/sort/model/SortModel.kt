/*
 * Holds one stored sort choice; id defaults to 1, and isDefault checks for DEFAULT.
 */
package pl.weldevo.drumloops.loops.sort.model

import androidx.annotation.Keep
import androidx.room.PrimaryKey

@Keep
data class SortModel(
    @PrimaryKey
    var id: Int = 1,
    var sortBy: Sort = Sort.DEFAULT
) {

    fun isDefault(): Boolean = sortBy == Sort.DEFAULT

}
