/*
 * Stores the loops JSON version and reads back the last stored one.
 */
package pl.weldevo.drumloops.utils

import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel

interface ILoopsJsonVersion {
    suspend fun updateLoopJsonVersion(version: Int)
    fun getLastVersion(): LoopsJsonVersionModel?
}
