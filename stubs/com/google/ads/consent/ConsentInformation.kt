// Stand-in for Google's consent service client (com.google.ads.consent, the Consent SDK), with only
// the members the app calls: the lookup of whether the user is in the EEA. The real lookup needs the
// network; this one answers a connection error unless a test's own call sets the location
// (ConsentInformation.testInEea).
package com.google.ads.consent

import android.content.Context

enum class ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus)
    fun onFailedToUpdateConsentInfo(reason: String)
}

class ConsentInformation private constructor() {
    val isRequestLocationInEeaOrUnknown: Boolean get() = testInEea ?: true

    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) =
        if (testInEea == null) listener.onFailedToUpdateConsentInfo("No network connection")
        else listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN)

    companion object {
        /** Test hook: the location the lookup answers (true in the EEA); null answers a connection error. */
        @JvmField var testInEea: Boolean? = null

        @JvmStatic fun getInstance(context: Context) = ConsentInformation()
    }
}
