/*
 * Contract for a consent dialog with show, hide, and accept and decline callbacks.
 */
package app.gdpr

interface GdprDialog {

	fun show()

	fun setOnAccept(func: () -> Unit)

	fun setOnDecline(func: () -> Unit)

	fun hide()
}
