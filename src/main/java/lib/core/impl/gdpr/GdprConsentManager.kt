/*
 * Keeps the launch status and the personalised flag under two keys of one private preferences file
 * and exposes each as a Flow that emits the current value and then every distinct change.
 * location() is a one-shot Flow: it sends one update request to the consent service, emits one
 * location and closes. resetAds removes both keys, so launchStatus falls back to UNINITIALIZED and
 * observePersonalized to false.
 */
package lib.core.impl.gdpr

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.config.AppConfig
import app.consent.GdprLocation
import app.consent.LaunchStatus
import app.privacy.GdprConsent
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The ads consent, kept in shared preferences; the user's location comes from the consent service.
 */
class GdprConsentManager(private val application: Application, private val appConfig: AppConfig) : GdprConsent {

    private val prefs = application.getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE)

    /**
     * A missing key reads as UNINITIALIZED; a stored string that names no LaunchStatus constant
     * makes valueOf throw inside the flow.
     */
    override fun launchStatus() = prefFlow { LaunchStatus.valueOf(prefs.getString(KEY_STATUS, null) ?: LaunchStatus.UNINITIALIZED.name) }

    override fun setLaunchStatus(status: LaunchStatus) = prefs.edit().putString(KEY_STATUS, status.name).apply()

    override fun setPersonalized(personalized: Boolean) = prefs.edit().putBoolean(KEY_PERSONALIZED, personalized).apply()

    override fun observePersonalized() = prefFlow { prefs.getBoolean(KEY_PERSONALIZED, false) }

    override fun resetAds() = prefs.edit().remove(KEY_STATUS).remove(KEY_PERSONALIZED).apply()

    override fun location(): Flow<GdprLocation> = callbackFlow {
        val consentInformation = ConsentInformation.getInstance(application)
        // The publisher id is the "pub-..." part of an ad unit id "ca-app-pub-.../..."
        val publisherId = appConfig.bannerAdId().substringAfter("ca-app-").substringBefore("/")
        consentInformation.requestConsentInfoUpdate(arrayOf(publisherId), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                // Both EEA and unknown locations count as UE; the answer is read from the consent
                // information after the update, not from consentStatus.
                offer(if (consentInformation.isRequestLocationInEeaOrUnknown) GdprLocation.UE else GdprLocation.NON_UE)
                // Closing after the single value lets collectors of location() complete.
                close()
            }

            override fun onFailedToUpdateConsentInfo(reason: String) {
                offer(GdprLocation.CONNECTION_ERROR)
                close()
            }
        })
        // Holds the flow open until one of the two callbacks closes it or the collector cancels.
        awaitClose()
    }

    /**
     * The value now, then again on every change of the preferences.
     */
    private fun <T> prefFlow(read: () -> T): Flow<T> = callbackFlow {
        offer(read())
        // The listener fires on a change of any key in the file, so each flow re-reads its own
        // value; distinctUntilChanged below drops the repeats caused by the other key.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> offer(read()) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // The listener is removed as soon as the collector stops.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    companion object {
        private const val KEY_STATUS = "launch_status"
        private const val KEY_PERSONALIZED = "personalized"
    }
}
