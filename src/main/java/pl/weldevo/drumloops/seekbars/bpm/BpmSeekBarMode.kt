/*
 * Picks whether the tempo slider edits a loop or an arrangement.
 */
package pl.weldevo.drumloops.seekbars.bpm

enum class BpmSeekBarMode {
    LOOP,
    ARRANGEMENT
}
