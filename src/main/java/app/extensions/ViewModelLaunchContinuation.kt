/*
 * Calls block in place within the receiver scope and returns its result, starting no coroutine.
 */
package app.extensions

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.launchWith(block: suspend CoroutineScope.() -> Unit) = block()
