package pl.weldevo.drumloops.menu.settings

import androidx.lifecycle.LiveData

/**
 * Interface used to work with settings. Returns [LiveData] of [SettingsModel], and [updateSettings] allows to hand over a new model.
 */
interface ISettingsRepo {
    /**
     * Exposed as LiveData so observers react to every stored change.
     */
    val settings: LiveData<SettingsModel>
    suspend fun updateSettings(model: SettingsModel)
}
