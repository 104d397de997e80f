/*
 * Hands every observed value, null included, to callback and ignores its result.
 */
package app.extensions

import androidx.lifecycle.Observer

class FunctionObserver(private val callback: (Any?) -> Any?): Observer<Any?> {
	override fun onChanged(value: Any?) {
		callback(value)
	}
}
