/*
 * Reads the stored first-open row, null if there is none, and stores one.
 */
package pl.weldevo.drumloops.utils.model.firstopen

interface IFirstOpenRepository {
    fun getFirstOpen(): FirstOpenModel?
    fun insertFirstOpen(firstOpen: FirstOpenModel)
}
