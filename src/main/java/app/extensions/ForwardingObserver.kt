/*
 * Relays every non-null value into target through postValue; nulls are skipped.
 */
package app.extensions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ForwardingObserver<T>(private val target: MutableLiveData<T>): Observer<T> {
	override fun onChanged(value: T?) {
		value?.let{ target.postValue(it)}
	}
}
