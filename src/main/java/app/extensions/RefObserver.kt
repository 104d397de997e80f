/*
 * Stores each value, null included, into ref, then asks emitter to try posting the pair.
 */
package app.extensions

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class RefObserver<T>(
	private val ref: Ref.ObjectRef<T?>,
	private val emitter: PairEmitter<*, *>
) : Observer<T> {
	override fun onChanged(value: T?) {
		ref.element = value
		emitter()
	}
}
