/*
 * Posts each non-null value that passes predicate into target; postValue makes the update
 * asynchronous, and nulls or rejected values are dropped.
 */
package app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ConditionalObserver<T>(
	private val target: MutableLiveData<T>,
	data: LiveData<*>,
	private val predicate: (T) -> Boolean
) : Observer<T> {

	override fun onChanged(value: T?) {
		value?.let {
			if(predicate(it)) target.postValue(it)
		}
	}
}
