/*
 * Concrete SingleLiveEvent that can be instantiated, with setValue and postValue kept public.
 */
package app.extensions

open class PlainSingleLiveEvent<T> : SingleLiveEvent<T>() {
	public override fun setValue(value: T) {
		super.setValue(value)
	}

	public override fun postValue(value: T) {
		super.postValue(value)
	}
}
