package pl.weldevo.drumloops.database

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoopsDatabaseCallback constructor(private val context: Context) :
    RoomDatabase.Callback() {

    // Fills a freshly created database with the bundled loops, shop packs, filters and sorting
    override fun onCreate(db: SupportSQLiteDatabase) {
        // Populating goes through DAOs and suspend calls, so it runs in a coroutine outside this
        // callback.
        super.onCreate(db)
        val database = LoopsDatabase.getDatabase(context)
        GlobalScope.launch {
            database.populateDatabase(context)
        }
    }

}
