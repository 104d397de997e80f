/*
 * Extends PaymentCallbacks and AppConfig with a GdprState LiveData, a consent-required setter, a
 * start call and access to GdprConsent.
 */
package app.gdpr

import androidx.lifecycle.LiveData
import app.config.AppConfig
import app.payments.PaymentCallbacks
import app.privacy.GdprConsent

/**
 * ViewModel contract for Gdpr user consent
 */
interface GdprViewModel : PaymentCallbacks, AppConfig{

	fun getState(): LiveData<GdprState>

	fun setConsentRequired(consentRequired: Boolean)

	fun start()

	fun getGdprConsent(): GdprConsent
}
