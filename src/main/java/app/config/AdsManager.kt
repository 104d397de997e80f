/*
 * Declares showing and hiding ads, plus the AppServices exposed as viewModelFactory.
 */
package app.config

interface AdsManager {

	val viewModelFactory: AppServices

	fun showAds()

	fun hideAds()
}
