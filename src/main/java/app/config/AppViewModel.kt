package app.config

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Library's view model for App state. Update or extend this class with your application needs.
 */
abstract class AppViewModel(application: Application) : AndroidViewModel(application),
	MainContract
