package app.config

import androidx.lifecycle.ViewModelProvider
import app.payments.Payments
import app.ads.Ads
import app.privacy.GdprConsent

/**
 * A resolver to provide injection to the different parts of the library. Use it in Factories or
 * viewModels to provide them.
 */
interface AppServices: ViewModelProvider.Factory {

	/**
	 * Because this is also a ViewModelProvider.Factory, the same resolver can build view models
	 * and hand out these services.
	 */
	val payments: Payments

	val gdprConsent: GdprConsent

	val ads: Ads

	val appConfig: AppConfig
}
