/*
 * Callable that hides the splash interstitial through the view model.
 */
package app.splash

import kotlin.jvm.functions.Function0

class HideInterstitialAction(private val viewModel: CoreSplashVMImpl) : Function0<Unit> {
  override fun invoke() = viewModel.setInterstitialVisible(false)
}
