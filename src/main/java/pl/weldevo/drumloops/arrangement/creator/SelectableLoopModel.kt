/*
 * Pairs a loop with a mutable selection flag for the picker list.
 */
package pl.weldevo.drumloops.arrangement.creator

import androidx.annotation.Keep
import pl.weldevo.drumloops.loops.model.LoopModel

@Keep
data class SelectableLoopModel(val loop: LoopModel, var isSelected: Boolean)
