/*
 * Holds one credits entry: a drummer's name, photo asset file name and summary.
 */
package pl.weldevo.drumloops.menu.credits

data class DrummerModel(
    val name: String,
    val photo: String,
    val summary: String
)
