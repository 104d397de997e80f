/*
 * Defines an abstract Room database with two DAO accessors, a shared instance slot, and a version
 * 1 to 2 migration that adds two columns to the SKU details table.
 */
package pl.weldevo.gms.payments

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.billing.BillingMarker
import app.billing.PurchaseStore

abstract class LocalBillingDb: RoomDatabase() {

    abstract fun skuDetailsDao(): PurchaseStore
    abstract fun purchaseDao(): BillingMarker

    companion object {
        /**
         * Volatile so a value written by one thread is visible to other threads reading it.
         */
        @Volatile
        @JvmField
        var instance: LocalBillingDb? = null

        // Adds the price amount and currency columns to the stored SKU details
        @JvmField
        val MIGRATION_1_2 = object : Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE WeldevoSkuDetails ADD COLUMN priceAmountMicros INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE WeldevoSkuDetails ADD COLUMN priceCurrencyCode TEXT DEFAULT ''")
            }
        }
    }
}
