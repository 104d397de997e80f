package app.gdpr

/**
 * GdprState different states
 */
enum class GdprState {
	/**
	 * Reordering these constants changes their ordinal values and enum comparison order.
	 */
	UNINITIALIZED, LOADING, SHOW_GDPR_CONSENT, FINISHED
}
