/*
 * Feeds the core view-model factory the app's AppConfig. It also supplies ads, payments and
 * GDPR-consent implementations, which FlavoursConst picks from the current activity and that
 * configuration.
 */
package pl.weldevo.drumloops.activity

import app.ads.Ads
import app.config.Store
import app.privacy.GdprConsent
import app.payments.Payments
import core.lib.impl.config.AppConfig
import app.main.BaseActivity
import app.main.CoreViewModelFactory
import com.google.android.gms.ads.AdRequest
import pl.weldevo.drumloops.flavour.FlavoursConst

class ViewModelFactory(override val coreMainActivity: BaseActivity)
    : CoreViewModelFactory(coreMainActivity) {

    /**
     * Built on first access and then reused, so every getter below receives the same AppConfig
     * instance.
     */
    override val appConfig: AppConfig by lazy {
        AppConfig(
            "YOUR_AD_UNIT_ID_1",
            "YOUR_AD_UNIT_ID_2",
            "YOUR_AD_UNIT_ID_3",
            Store.GOOGLE_PLAY,
            testDevices = ArrayList(),
            inDebugMode = false
        )
    }

    val adsRequest: AdRequest
        get() = FlavoursConst.getAdsRequest(ads)

    /**
     * This is a custom getter, so each read of ads, including the one inside adsRequest, calls
     * getAdsImpl again.
     */
    override val ads: Ads
        get() = FlavoursConst.getAdsImpl(coreMainActivity, appConfig)

    override val payments: Payments
        get() = FlavoursConst.getPaymentsImpl(coreMainActivity, appConfig)

    override val gdprConsent: GdprConsent
        get() = FlavoursConst.getGDPRConsentImpl(coreMainActivity.application, appConfig)
}
