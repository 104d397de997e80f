/*
 * Collects the consent manager's location stream and, while scope.isJobActive holds, hides the
 * loader and routes the splash view model: UE and CONNECTION_ERROR both advance with goNext, while
 * NON_UE marks the user personalized, records PERSONALIZED_NON_UE as the launch status and
 * finishes the launch.
 */
package app.splash

import app.consent.GdprLocation.CONNECTION_ERROR
import app.consent.GdprLocation.NON_UE
import app.consent.GdprLocation.UE
import app.consent.LaunchStatus.PERSONALIZED_NON_UE
import app.extensions.isJobActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import timber.log.Timber

class FirstLaunchLocationObserver(private val viewModel: CoreSplashVMImpl) {
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.consentManager.location()
        .collect {
          // Emissions that arrive when scope.isJobActive is false are dropped without touching the
          // view model.
          if (scope.isJobActive) {
            Timber.d("requestGDPRLocation: + $it")
            viewModel.loader.hide()
            Timber.d("it = [$it]")
            when (it) {
              UE -> viewModel.goNext()
              NON_UE -> {
                Timber.d("()")
                viewModel.setPersonalized(true)
                viewModel.consentManager.setLaunchStatus(PERSONALIZED_NON_UE)
                viewModel.finishLaunch()
              }
              CONNECTION_ERROR -> viewModel.goNext()
            }
          }
        }
  }
}
