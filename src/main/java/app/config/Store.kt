/*
 * Lists the app stores that getStore can report for a configuration.
 */
package app.config

enum class Store {
	GOOGLE_PLAY, SAMSUNG, HUAWEI
}
