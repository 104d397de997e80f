/*
 * Sort orders for loops: default, or by name, BPM or rating, up or down.
 */
package pl.weldevo.drumloops.loops.sort.model

enum class Sort {
    DEFAULT,
    NAME_ASCENDING,
    NAME_DESCENDING,
    BPM_ASCENDING,
    BPM_DESCENDING,
    RATING_ASCENDING,
    RATING_DESCENDING
}
