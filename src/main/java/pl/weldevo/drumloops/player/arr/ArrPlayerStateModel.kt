/*
 * Snapshot of the playing and paused flags together with the arrangement they describe.
 */
package pl.weldevo.drumloops.player.arr

import pl.weldevo.drumloops.arrangement.model.ArrangementModel

data class ArrPlayerStateModel(
    val isPlaying: Boolean = false,
    val isPaused: Boolean = false,
    val currentArr : ArrangementModel
)
