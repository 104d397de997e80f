/*
 * Callable that resumes the splash and ignores its Boolean argument.
 */
package app.splash

import kotlin.jvm.functions.Function1

class ResumeAction(
  private val viewModel: CoreSplashVMImpl
) : Function1<Boolean, Unit> {
  override fun invoke(it: Boolean) = viewModel.resumeSplash()
}
