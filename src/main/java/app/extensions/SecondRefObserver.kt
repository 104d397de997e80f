/*
 * Works like RefObserver for the second ref; a null clears it and blocks the pair until refilled.
 */
package app.extensions

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class SecondRefObserver<U>(
	private val ref: Ref.ObjectRef<U?>,
	private val emitter: PairEmitter<*, *>
) : Observer<U> {
	override fun onChanged(value: U?) {
		ref.element = value
		emitter()
	}
}
