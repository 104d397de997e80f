/*
 * Constants for asset URIs, percentage scaling and normal playback speed.
 */
package pl.weldevo.drumloops.player

const val ASSETS_URI_PREFIX = "file:///android_asset/sounds/"
const val PERCENTS100 = 100f
const val DEFAULT_PLAYBACK_RATE = 1f
