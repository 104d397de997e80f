/*
 * Request codes, intent actions and channel texts for PlayerService's notification, where each
 * button PendingIntent gets its own code and action so the system keeps them apart.
 */
package pl.weldevo.drumloops.player

const val NOTIFICATION_ID = 11
const val STOP_CODE = 49
const val REFRESH_CODE = 50
const val CHANGE_FAV_STATUS_CODE = 80
const val START_CODE_LOOP = 60
const val STOP_ACTION_LOOP = "STOP_ACTION"
const val START_ACTION_LOOP = "START_ACTION_LOOP"
const val STOP_CODE_ARR = 420
const val PLAY_CODE_ARR = 421
const val STOP_ARR = "STOP_ACTION_ARR"
const val PLAY_ARR = "PLAY_ACTION_ARR"
const val SONG_INFO_NAME = "SONG_INFO_NAME"
const val CHANGE_FAV_STATUS_CODE_ACTION = "CHANGE_FAVOURITE_STATUS"
/**
 * Changing this ID makes Android create a separate channel.
 */
const val CHANNEL_ID = "pl.weldevo.drumsloop.PLAYER"
const val DRUM_LOOPS_PLAYBACK = "Drum Loops Playback"
const val DRUM_LOOPS_PLAYBACK_CONTROLS = "Drum Loops playback controls"
