/*
 * Version row; id defaults to 1, and lastJsonVersion must always be given.
 */
package pl.weldevo.drumloops.utils.model.loop

import androidx.annotation.Keep

@Keep
data class LoopsJsonVersionModel(
    var id: Int = 1,

    var lastJsonVersion: Int
)
