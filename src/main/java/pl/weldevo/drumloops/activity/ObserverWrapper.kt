package pl.weldevo.drumloops.activity

import androidx.lifecycle.Observer

/**
 * Passes each value the observed LiveData emits on to function.
 */
class ObserverWrapper<T>(private val function: (T?) -> Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        function.invoke(t)
    }
}
