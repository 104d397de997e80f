@file:JvmName("a")

package p.a.d

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val a: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * Caches java.name per class; two threads missing together both store the same string.
 */
fun KClass<*>.a(): String {
    var fullName = a[this]
    if (fullName == null) {
        fullName = java.name
        a[this] = fullName
    }
    return fullName!!
}
