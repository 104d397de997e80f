package app.billing

import i.a.a.a.j_2

class CachedPurchase(val data: j_2) {

    var counter: Int = 0

    override fun equals(other: Any?) = when (other) {
        is CachedPurchase -> data == other.data
        is j_2 -> data == other
        else -> false
    }

    override fun hashCode() = data.hashCode()

    override fun toString() = "CachedPurchase(data=$data)"
}
