/*
 * Defines the app's Room database for drum loops and a shop of packs nested three deep, and seeds
 * it from bundled JSON. populateDatabase writes the plain loops, then the shop packs and their
 * loops, and only then derives both filter sets and the default sort row, because the filters are
 * built from distinct values already stored in the tables. Callers get one shared instance from
 * getDatabase, which builds it once with the migration chain and a creation callback. The
 * migrations carry an older on-disk schema from version 1 up to 5 by adding columns and tables
 * step by step.
 */
package pl.weldevo.drumloops.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Calendar
import pl.weldevo.drumloops.arrangement.model.repo.ArrDao
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.model.repo.FiltersDao
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.SortDao
import pl.weldevo.drumloops.menu.settings.SettingsDao
import pl.weldevo.drumloops.payment.RewardAdDao
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.repo.ShopDao
import pl.weldevo.drumloops.shop.model.transformer.BasicPackGsonToRoomModeTransformer
import pl.weldevo.drumloops.shop.model.transformer.GigaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.MegaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.utils.JsonProvider
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao

/**
 * Each abstract accessor is implemented by Room and hands out the DAO for one group of tables.
 */
abstract class LoopsDatabase : RoomDatabase() {

    abstract fun loopModelDao(): LoopModelDao
    abstract fun filtersDao(): FiltersDao
    abstract fun arrDao(): ArrDao
    abstract fun rewardsDao(): RewardAdDao
    abstract fun settingsDao(): SettingsDao
    abstract fun sortDao(): SortDao
    abstract fun loopsJsonVersion(): LoopsJsonVersionDao
    abstract fun shopDao(): ShopDao
    abstract fun shopFiltersDao(): ShopFiltersDao
    abstract fun shopJsonVersionDao(): ShopVersionDao
    abstract fun shopFirstOpenDao(): ShopFirstOpenDao
    abstract fun firstOpenDao(): FirstOpenDao

    /**
     * The order matters: both filter resets query distinct measures, genres and tempos, so they
     * must run after the loop and shop inserts or they would store empty lists.
     */
    suspend fun populateDatabase(context: Context) {
        addAllLoopsToDb(context)
        addAllShopLoopsToDb(context)
        resetFilters()
        resetShopFilters()
        addSortModel()
    }

    /**
     * Rebuilds the loop filters from whatever the loop DAO reports as distinct values, so every
     * option starts unselected and any earlier selection is replaced.
     */
    suspend fun resetFilters() {
        filtersDao().insertFilters(
            FiltersModel(
                measure = getSelectableStrings(loopModelDao().getDistinctMeasures()),
                genre = getSelectableStrings(loopModelDao().getDistinctGenre()),
                tempo = getSelectableStrings(loopModelDao().getDistinctTempos())
            )
        )
    }

    /**
     * Same as resetFilters, but draws the distinct values from the shop DAO and writes the shop
     * filter model.
     */
    suspend fun resetShopFilters() {
        shopFiltersDao().insertShopFilters(
            ShopFiltersModel(
                measure = getSelectableStrings(shopDao().getDistinctMeasures()),
                genre = getSelectableStrings(shopDao().getDistinctGenre()),
                tempo = getSelectableStrings(shopDao().getDistinctTempos())
            )
        )
    }

    /**
     * Keeps the input order and marks every entry unselected; for example ["4/4", "3/4"] gives two
     * entries, both false. An empty list gives an empty result.
     */
    private fun getSelectableStrings(list: List<String>): MutableList<SelectableString> =
        MutableList(list.size) { SelectableString(list[it], false) }

    /**
     * Stores a sort model that asks for the default ordering.
     */
    suspend fun addSortModel() {
        sortDao().insertOrUpdateSortModel(SortModel(sortBy = Sort.DEFAULT))
    }

    /**
     * Turns each bundled loop into its stored form. currentBpm starts at baseBpm, and the
     * user-facing name starts as the bundled name. For example, a loop with paymentType "FREE" is
     * stored as bought, with the current time in milliseconds as its purchase date. Any other
     * payment type is stored as not bought, with a purchase date of 0.
     */
    suspend fun addAllLoopsToDb(context: Context) {
        val colorsMap = getColorsMap(context)
        val loops = JsonProvider().getLoops(context).map {
            it.copy(
                // loops of a genre without a color get a translucent white
                genreColor = colorsMap[it.genre] ?: "#4DFFFFFF",
                currentBpm = it.baseBpm,
                isBought = it.paymentType == "FREE",
                nameGivenByUser = it.name,
                useDefaultBpm = true,
                dateOfPurchase = if (it.paymentType == "FREE") Calendar.getInstance().timeInMillis else 0L
            )
        }
        // The whole list goes to the DAO in one call.
        loopModelDao().insert(loops)
        // Needs at least one loop in the JSON; the first loop in the file becomes the current
        // loop.
        loopModelDao().saveCurrentLoop(CurrentSetLoopModel(loops[0].loopId))
    }

    /**
     * Walks the shop tree from giga pack to mega pack to basic pack, converting each pack with its
     * transformer and storing it before descending into its children.
     */
    suspend fun addAllShopLoopsToDb(context: Context) {
        val shop = JsonProvider().getShop(context)
        for (gigaPack in shop) {
            shopDao().insertOrUpdateGigaPack(GigaPackGsonToRoomModelTransformer().transform(gigaPack))
            for (megaPack in gigaPack.megaPacksList) {
                shopDao().insertOrUpdateMegaPack(MegaPackGsonToRoomModelTransformer().transform(megaPack))
                for (basicPack in megaPack.basicPacksList) {
                    shopDao().insertOrUpdateBasicPack(BasicPackGsonToRoomModeTransformer().transform(basicPack))
                    // The genre-to-color map is rebuilt from the JSON for every basic pack.
                    val colorsMap = getColorsMap(context)
                    // Shop loops are always stored as not bought with a purchase date of 0,
                    // whatever their payment type. Their color, BPM and name defaults match those
                    // of the plain loops.
                    val loops = basicPack.loopsList.map {
                        it.copy(
                            genreColor = colorsMap[it.genre] ?: "#4DFFFFFF",
                            currentBpm = it.baseBpm,
                            isBought = false,
                            nameGivenByUser = it.name,
                            useDefaultBpm = true,
                            dateOfPurchase = 0L
                        )
                    }
                    // Shop loops go into the same DAO as the bundled loops, one basic pack at a
                    // time.
                    loopModelDao().insert(loops)
                }
            }
        }
    }

    /**
     * If two color entries name the same genre, toMap keeps the last one.
     */
    private fun getColorsMap(context: Context): Map<String, String> =
        JsonProvider().getColors(context).map { it.genre to it.color }.toMap()

    companion object {
        // Volatile, so a thread that reads INSTANCE outside the lock sees an instance another
        // thread has fully set up.
        @Volatile
        var INSTANCE: LoopsDatabase? = null
        // These names are spliced into the migration SQL, so renaming one changes the tables and
        // columns a migration touches.
        const val LOOP_TABLE_NAME = "loops"
        const val SHOP_GIGA_TABLE_NAME = "gigaPack"
        const val SHOP_MEGA_TABLE_NAME = "megaPack"
        const val SHOP_BASIC_TABLE_NAME = "basicPack"
        const val PACK_IS_BOUGHT = "isBought"
        const val ID = "id"
        const val PACK_SKU = "sku"
        const val SHOP_FILTERS_TABLE_NAME = "shopFilters"
        const val SHOP_VERSION_TABLE_NAME = "shop_json_version"
        const val SHOP_FIRST_OPEN_TABLE_NAME = "shop_first_open"
        const val FIRST_OPEN_TABLE_NAME = "first_open"

        // Double-checked locking: the fast path skips the lock once INSTANCE is set. The second
        // check inside synchronized stops two threads that raced past the first check from
        // building two databases.
        fun getDatabase(context: Context): LoopsDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: init(context).also { INSTANCE = it }
            }

        // Uses the application context so the long-lived singleton does not hold a shorter-lived
        // context. An older file is upgraded through the listed migrations in order, and the
        // callback fires when the file is first created.
        private fun init(context: Context): LoopsDatabase {
            return Room
                .databaseBuilder(context.applicationContext, LoopsDatabase::class.java, "Database")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                .addCallback(LoopsDatabaseCallback(context))
                .build()
        }

        // Existing loops get useDefaultBpm = 1, which matches the true that a fresh install writes
        // in addAllLoopsToDb.
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE $LOOP_TABLE_NAME ADD COLUMN useDefaultBpm INTEGER NOT NULL DEFAULT 1")
            }
        }

        // Each new table is first created with only its id key, and each further column is then
        // added with ALTER TABLE and a default. Every existing or later row therefore satisfies
        // the NOT NULL columns.
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE $LOOP_TABLE_NAME ADD COLUMN nameGivenByUser TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $LOOP_TABLE_NAME ADD COLUMN rating FLOAT NOT NULL DEFAULT 0")
                // Copies each loop's name into the new column, so upgraded rows hold the same
                // starting name that a fresh install sets.
                database.execSQL("UPDATE $LOOP_TABLE_NAME SET nameGivenByUser=name WHERE nameGivenByUser = ''")

                database.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE settings ADD COLUMN keepOnScreen INTEGER NOT NULL DEFAULT 1")

                database.execSQL("CREATE TABLE IF NOT EXISTS `sort` (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE sort ADD COLUMN sortBy TEXT NOT NULL DEFAULT 'DEFAULT'")
                // Seeds one sort row with sortBy "DEFAULT". The id is left out, so SQLite assigns
                // it, because an INTEGER primary key is an alias for the rowid.
                val contentValues = ContentValues()
                contentValues.put("sortBy", "DEFAULT")
                // CONFLICT_REPLACE overwrites any row that clashes on the key instead of failing
                // the migration.
                database.insert("sort", SQLiteDatabase.CONFLICT_REPLACE, contentValues)

                // Arrangement ids are AUTOINCREMENT, so SQLite never reuses an id from a deleted
                // arrangement.
                database.execSQL("CREATE TABLE IF NOT EXISTS `arrangement` (`arrId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN loops TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN duration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN baseBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN currentBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN slowestBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN fastestBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN measure TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN useDefaultBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE arrangement ADD COLUMN name TEXT NOT NULL DEFAULT ''")

                // last_arr and json_version get only the table and column here, with no row
                // inserted.
                database.execSQL("CREATE TABLE IF NOT EXISTS `last_arr`  (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE last_arr ADD COLUMN lastPlayedArrId INTEGER NOT NULL DEFAULT 0")

                database.execSQL("CREATE TABLE IF NOT EXISTS `json_version` (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE json_version ADD COLUMN lastJsonVersion INTEGER NOT NULL DEFAULT 0")
            }
        }


        // Creates the three pack tables, plus the shop filter, shop version and shop first-open
        // tables. It also adds new columns to the existing loops and filters tables. No shop rows
        // are written here.
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The giga and mega tables store their children as a megaPackIds or basicPackIds
                // text column, and the basic table stores its loops as loopIds, instead of using
                // foreign keys.
                database.execSQL("CREATE TABLE IF NOT EXISTS `$SHOP_GIGA_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN $PACK_SKU TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN skuFirstOpen TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN skuInfo TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN packName TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN megaPackIds TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_GIGA_TABLE_NAME ADD COLUMN $PACK_IS_BOUGHT INTEGER NOT NULL DEFAULT 0")

                database.execSQL("CREATE TABLE IF NOT EXISTS `$SHOP_MEGA_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $SHOP_MEGA_TABLE_NAME ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE $SHOP_MEGA_TABLE_NAME ADD COLUMN $PACK_SKU TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_MEGA_TABLE_NAME ADD COLUMN packName TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_MEGA_TABLE_NAME ADD COLUMN basicPackIds TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_MEGA_TABLE_NAME ADD COLUMN $PACK_IS_BOUGHT INTEGER NOT NULL DEFAULT 0")


                database.execSQL("CREATE TABLE IF NOT EXISTS `$SHOP_BASIC_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $SHOP_BASIC_TABLE_NAME ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE $SHOP_BASIC_TABLE_NAME ADD COLUMN $PACK_SKU TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_BASIC_TABLE_NAME ADD COLUMN packName TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_BASIC_TABLE_NAME ADD COLUMN loopIds TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_BASIC_TABLE_NAME ADD COLUMN $PACK_IS_BOUGHT INTEGER NOT NULL DEFAULT 0")

                database.execSQL("CREATE TABLE IF NOT EXISTS `$SHOP_FILTERS_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $SHOP_FILTERS_TABLE_NAME ADD COLUMN measure TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_FILTERS_TABLE_NAME ADD COLUMN minBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE $SHOP_FILTERS_TABLE_NAME ADD COLUMN maxBpm INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE $SHOP_FILTERS_TABLE_NAME ADD COLUMN tempo TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE $SHOP_FILTERS_TABLE_NAME ADD COLUMN genre TEXT NOT NULL DEFAULT ''")

                // Loops that already exist get a purchase date of 0 here, whether or not they were
                // bought.
                database.execSQL("ALTER TABLE $LOOP_TABLE_NAME ADD COLUMN dateOfPurchase INTEGER NOT NULL DEFAULT 0")

                // The new shop version table starts empty. Its default of 1 applies only to rows
                // inserted later without a value.
                database.execSQL("CREATE TABLE IF NOT EXISTS `$SHOP_VERSION_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $SHOP_VERSION_TABLE_NAME ADD COLUMN lastJsonVersion INTEGER NOT NULL DEFAULT 1")

                database.execSQL("CREATE TABLE IF NOT EXISTS `$SHOP_FIRST_OPEN_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $SHOP_FIRST_OPEN_TABLE_NAME ADD COLUMN date INTEGER NOT NULL DEFAULT 0")

                // Alters the loop filters table, which the newly created tables do not include.
                database.execSQL("ALTER TABLE filters ADD COLUMN isNew INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Adds the general first-open table, shaped like the shop first-open table: an id key and
        // a date column that defaults to 0.
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `$FIRST_OPEN_TABLE_NAME` (`$ID` INTEGER NOT NULL, PRIMARY KEY(`$ID`))")
                database.execSQL("ALTER TABLE $FIRST_OPEN_TABLE_NAME ADD COLUMN date INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
