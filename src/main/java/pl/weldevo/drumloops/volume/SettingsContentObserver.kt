package pl.weldevo.drumloops.volume

import android.content.Context
import android.database.ContentObserver
import android.os.Handler

/**
 * Calls onChange whenever the observed settings change (MainActivity watches Settings.System for
 * volume changes made outside the app).
 */
class SettingsContentObserver(
    context: Context,
    handler: Handler,
    private val onChange: () -> Unit
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        onChange.invoke()
    }
}
