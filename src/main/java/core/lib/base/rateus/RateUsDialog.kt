/*
 * Keeps a call counter and a done flag in a private preferences file and shows a three-button
 * dialog each time the counter reaches a multiple of LAUNCHES_BEFORE_ASKING. Rate and No, thanks
 * set the flag, which stops all later counting; Later leaves the counter running.
 */
package core.lib.base.rateus

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import app.extensions.openMarketLink

/**
 * Asks the user to rate the app in the store: on every LAUNCHES_BEFORE_ASKING-th call, until the user
 * rates it or declines for good.
 */
class RateUsDialog(private val activity: Activity) {

    private val prefs = activity.getSharedPreferences("rate_us", Context.MODE_PRIVATE)

    fun showIfNeeded() {
        if (prefs.getBoolean(KEY_DONE, false)) return
        // The call is counted before the test, so with 5 the dialog shows on calls 5, 10, 15 and
        // so on, and the first call never shows it.
        val launches = prefs.getInt(KEY_LAUNCHES, 0) + 1
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply()
        if (launches % LAUNCHES_BEFORE_ASKING != 0) return
        AlertDialog.Builder(activity)
            .setTitle("Rate us")
            .setMessage("Do you enjoy the app? Please rate it in the store.")
            .setPositiveButton("Rate") { _, _ ->
                done()
                // The done flag is saved before the store is opened.
                activity.openMarketLink(activity.packageName)
            }
            .setNeutralButton("Later", null)
            .setNegativeButton("No, thanks") { _, _ -> done() }
            .show()
    }

    private fun done() = prefs.edit().putBoolean(KEY_DONE, true).apply()

    companion object {
        private const val LAUNCHES_BEFORE_ASKING = 5
        private const val KEY_LAUNCHES = "launches"
        private const val KEY_DONE = "done"
    }
}
