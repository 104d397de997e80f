/*
 * Ties ad display to purchase status in a view model that forwards payments, ads, consent
 * availability, GDPR and config calls to the injected objects. start collects purchase status,
 * keeping adsEnabled and the ads object in step, then connects to the store. Events go out through
 * a single-fire live event.
 */
package app.main

import android.app.Application
import app.ads.Ads
import app.config.AppConfig
import app.config.AppViewModel
import app.consent.ConsentAvailability
import app.extensions.PlainSingleLiveEvent
import app.extensions.SingleLiveEvent
import app.extensions.launchMain
import app.privacy.GdprConsent
import app.payments.Payments
import kotlinx.coroutines.flow.collect
import timber.log.Timber

open class MainViewModelImpl(
    application: Application,
    private val ads: Ads,
    private val payments: Payments,
    private val networkStatus: ConsentAvailability,
    private val gdprConsent: GdprConsent,
    private val appConfig: AppConfig
) : AppViewModel(application),
    Payments by payments,
    Ads by ads,
    ConsentAvailability by networkStatus,
    GdprConsent by gdprConsent,
    AppConfig by appConfig {

    var adsEnabled = false

    /**
     * Processing mirrors adsEnabled, so it is true only while ads are enabled.
     */
    final override fun getProcessing() = adsEnabled

    private val eventLiveData = PlainSingleLiveEvent<Unit>()
    override fun getEvent(): SingleLiveEvent<Unit> = eventLiveData
    final override fun onEvent() {
        eventLiveData.setValue(Unit)
    }

    override fun onCleared() {
        Timber.d("()")
        // Clears the factory's shared ads reference once this model is cleared.
        CoreViewModelFactory.ads = null
    }

    override fun start() {

        launchMain {
            // A purchased no-ads status turns ads off, otherwise they are turned on
            payments.purchaseStatus.collect {
                // Each emission sets the flag to its opposite, so a true status gives false.
                adsEnabled = !it
                if (it) ads.disableAds() else ads.enableAds()
            }
        }

        payments.connectToStore()
    }
}
