package pl.weldevo.drumloops.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gdpr.GdprAlertDialog
import app.gdpr.GdprState
import app.main.BaseActivity
import app.splash.CoreSplashVMImpl
import pl.weldevo.drumloops.activity.MainActivity

/**
 * Start destination: runs the launch and consent steps of app/splash, shows the consent step when
 * it is needed, and hands over to the loops screen through MainActivity.onCloseSplash().
 */
class SplashFragment : Fragment() {

    private val splashViewModel: CoreSplashVMImpl by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CoreSplashVMImpl(requireActivity().application, (requireActivity() as BaseActivity).coreMainVM) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity = requireActivity() as MainActivity
        mainActivity.onSplashFragment()
        splashViewModel.loader.visible.observe(viewLifecycleOwner, Observer { view.isVisible = it })
        splashViewModel.getState().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                GdprState.SHOW_GDPR_CONSENT -> GdprAlertDialog(mainActivity).apply {
                    setOnAccept { splashViewModel.setConsent(true) }
                    setOnDecline { splashViewModel.setConsent(false) }
                }.show()
                GdprState.FINISHED -> mainActivity.onCloseSplash()
                else -> Unit
            }
        })
        if (savedInstanceState == null) splashViewModel.start()
    }
}
