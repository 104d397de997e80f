package app.consent

/**
 * UNINITIALIZED until the first launch has settled the consent; PERSONALIZED_NON_UE when the user was
 * found outside the UE; CONSENT_SET when the user answered the consent step.
 */
enum class LaunchStatus {
	UNINITIALIZED, PERSONALIZED_NON_UE, CONSENT_SET
}
