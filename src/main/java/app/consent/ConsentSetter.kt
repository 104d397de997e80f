package app.consent

/**
 * Contract with a function to set the consent status
 */
interface ConsentSetter {
	fun setConsent(consent: Boolean)
}
