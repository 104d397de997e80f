/*
 * Posts a Pair to target only when both refs hold non-null values; RefObserver and
 * SecondRefObserver fill the refs and call it on each change.
 */
package app.extensions

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

class PairEmitter<T, U>(
	private val target: MutableLiveData<Pair<T, U>>,
	private val first: Ref.ObjectRef<T?>,
	private val second: Ref.ObjectRef<U?>
) : () -> Unit {
	override fun invoke() {
		val a = first.element
		val b = second.element
		if (a != null && b != null) target.postValue(Pair(a, b))
	}
}
