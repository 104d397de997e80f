package app.billing

import androidx.lifecycle.LiveData

/**
 * The owned purchases kept in purchase_table.
 */
interface PurchaseStore {
    fun getPurchases(): LiveData<List<CachedPurchase>>

    fun insert(purchase: CachedPurchase)

    fun deleteAll()
}
