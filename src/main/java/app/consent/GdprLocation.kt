/*
 * Result of locating the user: inside or outside the UE, or a connection error.
 */
package app.consent

enum class GdprLocation {
	UE, NON_UE, CONNECTION_ERROR
}
