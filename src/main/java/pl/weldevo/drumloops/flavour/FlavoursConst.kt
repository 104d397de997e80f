/*
 * Holds the billing key suffixes, ad unit IDs and factory functions that build the ads, native
 * ads, consent and payments implementations. Callers pass the activity or application and the
 * AppConfig, and get the concrete classes behind the Ads and Payments interfaces. getAdsRequest
 * casts its argument to AdMobAdsManager, so an Ads of another type makes the cast throw
 * ClassCastException.
 */
package pl.weldevo.drumloops.flavour

import android.app.Application
import android.view.View
import com.google.android.gms.ads.AdRequest
import app.ads.Ads
import app.payments.Payments
import core.lib.impl.config.AppConfig
import app.main.BaseActivity
import app.ads.admob.AdMobAdsManager
import lib.core.impl.gdpr.GdprConsentManager
import lib.core.impl.payments.BillingPayments
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.native_ads.NativeGmsAdViewHolder
import pl.weldevo.drumloops.native_ads.NativeGmsAdsManager
import pl.weldevo.drumloops.utils.JsonProvider

object FlavoursConst {

    /**
     * These suffixes are appended to the app's package name to form full SKU IDs; for package a.b,
     * PREMIUM_SKU_KEY gives a.b.premium.
     */
    const val NO_ADS_KEY = ".noads"
    const val ALL_LOOPS_KEY = ".allloops"
    const val PREMIUM_SKU_KEY = ".premium"
    const val PREMIUM_SHOP_DISCOUNT_SKU_KEY = ".premium_shop_discount"

    const val BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000001"
    const val NATIVE_AD_ID = "ca-app-pub-0000000000000000/0000000002"
    
    const val INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000003"
    const val REWARDED_AD_ID = "ca-app-pub-0000000000000000/0000000004"

    /**
     * Layout resource used for native ad items shown in a recycler list.
     */
    const val ITEM_RECYCLER = R.layout.item_recycler_native_gms_ad


    fun getAdsImpl(coreMainActivity: BaseActivity, appConfig: AppConfig): Ads =
        AdMobAdsManager(coreMainActivity, appConfig)
    fun getNativeAds(application: Application) = NativeGmsAdsManager(application)
    fun getGDPRConsentImpl(application: Application, appConfig: AppConfig) = GdprConsentManager(application, appConfig)


    fun getNativeAdViewHolder(view: View) = NativeGmsAdViewHolder(view)

    fun getAdsRequest(ads: Ads): AdRequest {
        return (ads as AdMobAdsManager).createAdRequest()
    }

    fun getPaymentsImpl(coreMainActivity: BaseActivity, appConfig: AppConfig): Payments {
        val wholeSkuList: MutableList<String> = mutableListOf(
            coreMainActivity.packageName + PREMIUM_SKU_KEY,
            coreMainActivity.packageName + ALL_LOOPS_KEY,
            coreMainActivity.packageName + NO_ADS_KEY,
            coreMainActivity.packageName + PREMIUM_SHOP_DISCOUNT_SKU_KEY
        )
        // Shop pack SKUs read through JsonProvider are appended after the four fixed SKUs, which
        // is why the list is mutable.
        wholeSkuList.addAll(JsonProvider().getShopPackSkuList(coreMainActivity))
        // SKUs whose purchase turns ads off
        val adsSkuList: List<String> = listOf(
            coreMainActivity.packageName + PREMIUM_SKU_KEY,
            coreMainActivity.packageName + PREMIUM_SHOP_DISCOUNT_SKU_KEY
        )

        // The full list holds every purchasable SKU, while adsSkuList is the subset of two that
        // billing receives separately.
        return BillingPayments(
            coreMainActivity, wholeSkuList, adsSkuList, appConfig.billingConfig
        )
    }
}
