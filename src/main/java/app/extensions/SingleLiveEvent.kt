/*
 * LiveData that delivers each value at most once: setValue and postValue raise the pending flag,
 * and the wrapper built in observe clears it before calling the real observer. Only the latest
 * observer is tracked, and removeObserver maps it back to its wrapper.
 */
package app.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

abstract class SingleLiveEvent<T> : LiveData<T>() {

	private var pendingObserver: Observer<in T>? = null

	// The wrapper registered for pendingObserver, which removeObserver takes off in its place
	private var pendingWrapper: Observer<in T>? = null

	private val pending = AtomicBoolean(false)

	@Synchronized
	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		if (pendingObserver != null) {
			Timber.w("Unsubscribing previous observer as only one can be registered to SingleLiveEvent")
		}
		pendingObserver = observer
		pendingWrapper = Observer<T> { t ->
			if (pending.compareAndSet(true, false)) {
				observer.onChanged(t)
			}
		}
		super.observe(owner, pendingWrapper!!)
	}

	@Synchronized
	override fun removeObserver(observer: Observer<in T>) {
		val registered: Observer<in T> = if (observer == pendingObserver) pendingWrapper!! else observer
		super.removeObserver(registered)
		pendingObserver = null
		pendingWrapper = null
	}

	public override fun setValue(value: T) {
		pending.set(true)
		super.setValue(value)
	}

	public override fun postValue(value: T) {
		pending.set(true)
		super.postValue(value)
	}
}
