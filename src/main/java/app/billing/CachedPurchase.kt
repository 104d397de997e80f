/*
 * Wraps a billing Purchase so equality and hashing follow the wrapped purchase; a wrapper also
 * equals the bare Purchase it holds.
 */
package app.billing

import com.android.billingclient.api.Purchase

class CachedPurchase(val data: Purchase) {

    var counter: Int = 0

    override fun equals(other: Any?) = when (other) {
        is CachedPurchase -> data == other.data
        is Purchase -> data == other
        else -> false
    }

    override fun hashCode() = data.hashCode()

    override fun toString() = "CachedPurchase(data=$data)"
}
