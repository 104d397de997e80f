/*
 * Callable that advances the splash to its next step with goNext.
 */
package app.splash

import kotlin.jvm.functions.Function0

class ProceedAction(private val viewModel: CoreSplashVMImpl) : Function0<Unit> {
  override fun invoke() = viewModel.goNext()
}
