package pl.weldevo.drumloops.menu.settings

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * model of settings
 */
@Keep
@Entity
data class SettingsModel(@PrimaryKey var id: Int = 1, var keepOnScreen: Boolean = true)
