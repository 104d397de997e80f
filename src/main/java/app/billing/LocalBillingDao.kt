/*
 * Writes and reads the cached store details of each SKU in Room. insert runs the adapter's
 * replacing insert inside a transaction, and getSkuDetails reads a single row.
 * getSkuDetailsLiveData yields the whole table, and both reads build their rows through read,
 * which maps columns by name.
 */
package app.billing

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.payments.CachedSkuDetails
import java.util.concurrent.Callable

/**
 * Room DAO for the WeldevoSkuDetails table: the store's details of each SKU, one row per SKU.
 */
class LocalBillingDao(val database: RoomDatabase) : BillingMarker {

    private val insertionAdapterOfCachedSkuDetails = object : EntityInsertionAdapter<CachedSkuDetails>(database) {
        // New details of a SKU replace the stored row.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `WeldevoSkuDetails` (`sku`,`type`,`isNoAds`,`price`,`priceAmountMicros`,`priceCurrencyCode`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: CachedSkuDetails) {
            stmt.bindString(1, value.sku)
            // Columns 2 to 9 are first bound from this list, with nulls bound as NULL. Columns 3
            // and 5 get NULL here and are then filled by the next two lines.
            listOf(value.type, null, value.price, null, value.priceCurrency, value.title, value.description, value.originalJson)
                .forEachIndexed { i, text -> if (text == null) stmt.bindNull(i + 2) else stmt.bindString(i + 2, text) }
            // The isNoAds column stores autoRenewing as 1 or 0.
            stmt.bindLong(3, if (value.autoRenewing) 1 else 0)
            // A null priceAmount leaves column 5 NULL from the loop, and read turns that NULL back
            // into null.
            value.priceAmount?.let { stmt.bindLong(5, it) }
        }
    }

    fun insert(skuDetails: CachedSkuDetails) {
        // Throws when called inside a suspending transaction, where this blocking write is not
        // allowed.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapterOfCachedSkuDetails.insert(skuDetails)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun getSkuDetails(sku: String): CachedSkuDetails? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM WeldevoSkuDetails WHERE sku = ?", 1)
        statement.bindString(1, sku)
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, statement, false, null)
        try {
            // Only the first matching row is read, and no match gives null.
            return if (cursor.moveToFirst()) read(cursor) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Reruns whenever WeldevoSkuDetails changes.
     */
    fun getSkuDetailsLiveData(): LiveData<List<CachedSkuDetails>> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM WeldevoSkuDetails", 0)
        // The query runs outside a transaction on Room's query executor, and each invalidation of
        // the table reruns it.
        return database.invalidationTracker.createLiveData(arrayOf("WeldevoSkuDetails"), false, Callable {
            val cursor = DBUtil.query(database, statement, false, null)
            try {
                // Builds one item per row until moveToNext fails, so an empty table gives an empty
                // list.
                generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
            } finally {
                cursor.close()
            }
        })
    }

    private fun read(cursor: Cursor): CachedSkuDetails {
        fun column(name: String) = CursorUtil.getColumnIndexOrThrow(cursor, name)
        // The amount column is nullable, so it is checked with isNull before getLong.
        val amount = column("priceAmountMicros")
        return CachedSkuDetails(
            cursor.getString(column("sku")),
            cursor.getString(column("type")),
            cursor.getInt(column("isNoAds")) != 0,
            cursor.getString(column("price")),
            if (cursor.isNull(amount)) null else cursor.getLong(amount),
            cursor.getString(column("priceCurrencyCode")),
            cursor.getString(column("title")),
            cursor.getString(column("description")),
            cursor.getString(column("originalJson"))
        )
    }
}
