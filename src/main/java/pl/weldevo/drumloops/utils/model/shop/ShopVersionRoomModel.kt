/*
 * Holds the last shop JSON version, with an id defaulting to 1.
 */
package pl.weldevo.drumloops.utils.model.shop

import androidx.annotation.Keep

@Keep
data class ShopVersionRoomModel(
    var id: Int = 1,

    var lastJsonVersion: Int
)
