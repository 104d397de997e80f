package app.consent

/**
 * Contract with a flag to indicate the availability of the consent screen
 */
interface ConsentAvailability {
	fun isAvailable(): Boolean
}
