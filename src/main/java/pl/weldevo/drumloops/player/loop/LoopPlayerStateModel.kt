/*
 * Immutable snapshot of loop playback: whether it plays and which loop.
 */
package pl.weldevo.drumloops.player.loop

import pl.weldevo.drumloops.loops.model.LoopModel

data class LoopPlayerStateModel(
    val isPlaying: Boolean = false,
    val currentLoopModel: LoopModel
)
