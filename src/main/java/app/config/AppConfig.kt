/*
 * Combines AdsConfig and ConsentProvider with enable, test-mode, timeout, retry-delay and store
 * settings, and redeclares the inherited isReady.
 */
package app.config

import app.ads.AdsConfig
import app.privacy.ConsentProvider

interface AppConfig : AdsConfig, ConsentProvider {

	fun isEnabled() : Boolean

	fun isTestMode(): Boolean

	fun getTimeout(): Long

	fun getRetryDelay(): Long

	fun getStore(): Store

	override fun isReady(): Boolean

	companion object {
		const val marketLinkPrefix = "https://play.google.com/store/apps/details?id="
	}
}
