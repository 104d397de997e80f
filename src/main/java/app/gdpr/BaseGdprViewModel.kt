package app.gdpr

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Implementation of the GdprViewModel
 */
abstract class BaseGdprViewModel(
	application: Application
) : AndroidViewModel(application), GdprViewModel
