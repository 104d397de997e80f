/*
 * Runs block inline in the receiver scope, with no dispatcher switch or new coroutine.
 */
package app.extensions

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.launchMainWith(block: suspend CoroutineScope.() -> Unit) = block()
