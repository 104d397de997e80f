package app.splash

import n.o.b.Function0

/**
 * Callback that always hides the interstitial, whatever its current state.
 */
class HideInterstitialAction(private val viewModel: CoreSplashVMImpl) : Function0<Unit> {
  override fun invoke() = viewModel.setInterstitialVisible(false)
}
