/*
 * Lets ad wrappers get AdRequest objects without knowing how the manager configures them.
 */
package app.ads.admob

import com.google.android.gms.ads.AdRequest

internal interface AdRequestFactory {
    fun createAdRequest(): AdRequest
}
