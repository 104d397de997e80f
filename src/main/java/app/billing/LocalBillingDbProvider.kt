/*
 * Supplies one shared Room database on demand. Invoking it returns the stored LocalBillingDb
 * instance and builds it from the repository's application on first use.
 */
package app.billing

import android.content.Context
import androidx.room.Room
import pl.weldevo.gms.payments.LocalBillingDb

class LocalBillingDbProvider(private val repo: GMSPaymentsRepo) : () -> LocalBillingDb {
    override fun invoke() = getDatabase(repo.application)

    private fun getDatabase(context: Context): LocalBillingDb {
        // The second read inside the lock stops two threads that both saw null from building two
        // databases.
        return LocalBillingDb.instance ?: synchronized(LocalBillingDb) {
            LocalBillingDb.instance
                ?: buildDatabase(context)
                    .also { LocalBillingDb.instance = it }
        }
    }

    private fun buildDatabase(context: Context) =
        Room.databaseBuilder(
            context.applicationContext,
            LocalBillingDb::class.java, "gms_purchase_db"
        )
            .addMigrations(LocalBillingDb.MIGRATION_1_2)
            .fallbackToDestructiveMigration()
            .build()
}
