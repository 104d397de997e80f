/*
 * Collects the interstitial's loaded flag and, while scope.isJobActive holds, hides the loader and
 * makes the interstitial visible exactly when the flag is true.
 */
package app.splash

import app.extensions.isJobActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class InterstitialLoadObserver(private val viewModel: CoreSplashVMImpl) {
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.interstitial()
        .isLoaded()
        .collect {
          if (scope.isJobActive) {
            viewModel.loader.hide()
            viewModel.setInterstitialVisible(it)
          }
        }
  }
}
