/*
 * Merges payment, ads, consent and config contracts with start, event and processing hooks;
 * getEvent exposes a one-delivery event.
 */
package app.config

import app.consent.ConsentAvailability
import app.extensions.SingleLiveEvent
import app.payments.Payments
import app.ads.Ads
import app.privacy.GdprConsent

interface MainContract: Payments, Ads, ConsentAvailability,
	GdprConsent, AppConfig {
	fun start()
	fun onEvent()
	fun getProcessing(): Boolean
	fun getEvent(): SingleLiveEvent<Unit>
}
