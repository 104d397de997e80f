package pl.weldevo.drumloops.menu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.extensions.launchIO
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.settings.SettingsModel

/**
 * View Model responsible for handling menu connection. It bind settings repo with [settingsModel] and allow to change that in [changeKeepOnScreen].
 */
class MenuViewModel(private val settingsRepo: ISettingsRepo) : ViewModel(), IMenuViewModel {

    /**
     * The repo's LiveData is passed straight through; no separate copy is kept here.
     */
    override val settingsModel: LiveData<SettingsModel> = settingsRepo.settings

    override fun changeKeepOnScreen(settings: SettingsModel) {
        // The write runs in a coroutine, so this returns at once; observers see the result through
        // settingsModel.
        launchIO { settingsRepo.updateSettings(settings) }
    }
}
