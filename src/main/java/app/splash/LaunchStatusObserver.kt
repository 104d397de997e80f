/*
 * Collects the launch status and, while scope.isJobActive holds, hides the loader and picks a
 * path: a first launch resumes the splash, UNINITIALIZED starts it, and any other status finishes
 * the launch.
 */
package app.splash

import app.consent.GdprLocation.UE
import app.consent.LaunchStatus.PERSONALIZED_NON_UE
import app.consent.LaunchStatus.UNINITIALIZED
import app.extensions.isJobActive
import app.extensions.launchDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import timber.log.Timber

class LaunchStatusObserver(private val viewModel: CoreSplashVMImpl) {
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.consentManager.launchStatus()
        .collect {
          if (scope.isJobActive) {
            viewModel.loader.hide()
            when {
              // firstLaunch is checked first, so on a first launch the status value is ignored.
              viewModel.firstLaunch -> viewModel.resumeSplash()
              it == UNINITIALIZED -> viewModel.startSplash()
              else -> {
                Timber.d("it = [$it]")
                viewModel.finishLaunch()
                if (it == PERSONALIZED_NON_UE) {
                  // For PERSONALIZED_NON_UE, the block passed to launchDefault rechecks location
                  // after finishing, and only a UE result calls goNext.
                  viewModel.launchDefault {
                    viewModel.consentManager.location()
                        .collect {
                          if (isJobActive) {
                            Timber.d("requestGDPRLocation: + $it")
                            // Both branches hide the loader again, so it does not stay shown after
                            // an emission.
                            viewModel.loader.show()
                            when (it) {
                              UE -> {
                                viewModel.loader.hide()
                                viewModel.goNext()
                              }
                              else -> viewModel.loader.hide()
                            }
                          }
                        }
                  }
                }
              }
            }
          }
        }
  }
}
