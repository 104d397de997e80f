package pl.weldevo.drumloops.activity

import androidx.lifecycle.Observer

/**
 * The type parameter named Any shadows kotlin.Any inside this class.
 */
class ObserverWrapper<Any>(private val function: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
