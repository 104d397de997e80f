package app.ui.fragment

import androidx.fragment.app.activityViewModels
import app.config.AppViewModel
import app.config.MainContract
import app.main.BaseActivity

/**
 * The hosting activity must be a BaseActivity, or the cast fails when viewModel is first read.
 */
open class MainFragment : BaseFragment() {
    // Shared with the hosting activity, built by its factory
    val viewModel: MainContract by activityViewModels<AppViewModel> {
        (activity as BaseActivity).viewModelFactory
    }
}
