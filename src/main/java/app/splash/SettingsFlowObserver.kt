/*
 * Forwards each personalized-consent emission to applyConsentChange while scope.isJobActive is
 * true, and drops emissions otherwise.
 */
package app.splash

import app.extensions.isJobActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class SettingsFlowObserver(private val viewModel: CoreSplashVMImpl) {
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.consentManager.observePersonalized()
        .collect {
          if (scope.isJobActive) {
            viewModel.applyConsentChange(it)
          }
        }
  }
}
