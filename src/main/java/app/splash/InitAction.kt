/*
 * Callable that starts the splash flow through the view model.
 */
package app.splash

import kotlin.jvm.functions.Function0

class InitAction(private val viewModel: CoreSplashVMImpl) : Function0<Unit> {
  override fun invoke() = viewModel.startSplash()
}
