package pl.weldevo.drumloops.menu.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.menu.settings.SettingsModel

/**
 * Interface used to handler structure of menuViewModel
 */
interface IMenuViewModel {
    /**
     * Returning menu's settings [SettingsModel].
     */
    val settingsModel: LiveData<SettingsModel>

    /**
     * Allow to change if screen should be bound all the time.
     */
    fun changeKeepOnScreen(settings: SettingsModel)
}
