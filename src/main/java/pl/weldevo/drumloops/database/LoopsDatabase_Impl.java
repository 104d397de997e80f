/*
 * Defines the app's concrete Room database at schema version 5, holding loops, arrangements, shop
 * packs, filters and several small keyed tables. createOpenHelper wires a RoomOpenHelper delegate
 * that creates the sixteen tables on a new file, drops them on destructive migration, and checks
 * every table's live shape against the expected columns. createInvalidationTracker registers the
 * same sixteen tables so observers hear about writes, and clearAllTables empties them all in one
 * transaction. Each DAO accessor builds its implementation once, bound to this database, using
 * double-checked locking on a volatile field.
 */
package pl.weldevo.drumloops.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.weldevo.drumloops.arrangement.model.repo.ArrDao;
import pl.weldevo.drumloops.arrangement.model.repo.ArrDao_Impl;
import pl.weldevo.drumloops.filters.model.repo.FiltersDao;
import pl.weldevo.drumloops.filters.model.repo.FiltersDao_Impl;
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao;
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao_Impl;
import pl.weldevo.drumloops.loops.sort.repo.SortDao;
import pl.weldevo.drumloops.loops.sort.repo.SortDao_Impl;
import pl.weldevo.drumloops.menu.settings.SettingsDao;
import pl.weldevo.drumloops.menu.settings.SettingsDao_Impl;
import pl.weldevo.drumloops.payment.RewardAdDao;
import pl.weldevo.drumloops.payment.RewardAdDao_Impl;
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao;
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao_Impl;
import pl.weldevo.drumloops.shop.model.repo.ShopDao;
import pl.weldevo.drumloops.shop.model.repo.ShopDao_Impl;
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao;
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao_Impl;
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao;
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao_Impl;
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao;
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao_Impl;
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao;
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao_Impl;

/**
 * Every abstract DAO accessor of LoopsDatabase is answered here, and the schema text, the
 * validation maps and the invalidation table list must all name the same tables and columns, or
 * opening or observing the database fails.
 */
public final class LoopsDatabase_Impl extends LoopsDatabase {
  /**
   * Null until loopModelDao() first runs. It is volatile so that a thread reading it outside the
   * lock sees an object built inside the synchronized block fully constructed, not a partly
   * initialised one.
   */
  public volatile LoopModelDao _loopModelDao;

  public volatile FiltersDao _filtersDao;

  /**
   * Filled by rewardsDao(), whose name differs from this field's.
   */
  public volatile RewardAdDao _rewardAdDao;

  public volatile SettingsDao _settingsDao;

  public volatile SortDao _sortDao;

  public volatile ArrDao _arrDao;

  /**
   * Filled by loopsJsonVersion(), which has no Dao suffix unlike most accessors.
   */
  public volatile LoopsJsonVersionDao _loopsJsonVersionDao;

  public volatile ShopDao _shopDao;

  /**
   * Filled by shopJsonVersionDao(), so the field and accessor names do not match.
   */
  public volatile ShopVersionDao _shopVersionDao;

  public volatile ShopFirstOpenDao _shopFirstOpenDao;

  public volatile FirstOpenDao _firstOpenDao;

  public volatile ShopFiltersDao _shopFiltersDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 5 given to the delegate is the schema version. The two hash strings passed after the
    // delegate are compared by RoomOpenHelper with the value stored in room_master_table. If
    // neither matches on open, the library refuses to use the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _database = _db;
        // loopId is a plain INTEGER primary key with no AUTOINCREMENT, so callers supply the id.
        // Every column is NOT NULL, so any entity field written here must hold a value. The 18
        // columns must stay in step with the 18 entries checked in onValidateSchema.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `loops` (`loopId` INTEGER NOT NULL, `name` TEXT NOT NULL, `loopPath` TEXT NOT NULL, `paymentType` TEXT NOT NULL, `measure` TEXT NOT NULL, `genre` TEXT NOT NULL, `genreColor` TEXT NOT NULL, `tempo` TEXT NOT NULL, `baseBpm` INTEGER NOT NULL, `currentBpm` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `isBought` INTEGER NOT NULL, `unlockedForSecondAd` INTEGER NOT NULL, `isFreeUntil` INTEGER NOT NULL, `nameGivenByUser` TEXT NOT NULL, `useDefaultBpm` INTEGER NOT NULL, `rating` REAL NOT NULL, `dateOfPurchase` INTEGER NOT NULL, PRIMARY KEY(`loopId`))");
        // Same measure, tempo and genre columns as loops, plus a minBpm and maxBpm pair and two
        // INTEGER flags. All columns are NOT NULL.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`id` INTEGER NOT NULL, `measure` TEXT NOT NULL, `minBpm` INTEGER NOT NULL, `maxBpm` INTEGER NOT NULL, `tempo` TEXT NOT NULL, `genre` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Two columns: an id key and the stored currentLoopModelId. There is no foreign key, so
        // SQLite does not stop it from pointing at a loopId that is missing from loops.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `last_loop` (`id` INTEGER NOT NULL, `currentLoopModelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `reward_ad` (`id` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `keepOnScreen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `sort` (`id` INTEGER NOT NULL, `sortBy` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // This is the only table with AUTOINCREMENT. SQLite assigns arrId when none is given and
        // never reuses an id freed by a delete. arrId is declared second, after name. The check in
        // onValidateSchema matches columns by name, so this order does not affect it.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `arrangement` (`name` TEXT NOT NULL, `arrId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loops` TEXT NOT NULL, `duration` INTEGER NOT NULL, `baseBpm` INTEGER NOT NULL, `currentBpm` INTEGER NOT NULL, `measure` TEXT NOT NULL, `useDefaultBpm` INTEGER NOT NULL, `fastestBpm` INTEGER NOT NULL, `slowestBpm` INTEGER NOT NULL)");
        // lastPlayedArrId is an ordinary INTEGER with no foreign key to arrangement, so deleting
        // an arrangement leaves this value untouched.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `last_arr` (`id` INTEGER NOT NULL, `lastPlayedArrId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `json_version` (`id` INTEGER NOT NULL, `lastJsonVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // megaPackIds is a single TEXT column, not a link table. No constraint ties it to rows of
        // megaPack, and the schema does not fix how the ids are written into it.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `gigaPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `skuFirstOpen` TEXT NOT NULL, `skuInfo` TEXT NOT NULL, `packName` TEXT NOT NULL, `megaPackIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // basicPackIds follows the same TEXT-list pattern as gigaPack.megaPackIds, one level down.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `megaPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `packName` TEXT NOT NULL, `basicPackIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // loopIds links a pack to loops only through text, so SQLite enforces nothing between
        // basicPack and loops.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `basicPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `packName` TEXT NOT NULL, `loopIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same as filters, but without the two extra flag columns.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `shopFilters` (`id` INTEGER NOT NULL, `measure` TEXT NOT NULL, `minBpm` INTEGER NOT NULL, `maxBpm` INTEGER NOT NULL, `tempo` TEXT NOT NULL, `genre` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `shop_json_version` (`id` INTEGER NOT NULL, `lastJsonVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `shop_first_open` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `first_open` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. It is created here and deliberately left out of dropAllTables,
        // createInvalidationTracker and clearAllTables, so the stored hash survives those calls.
        _database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE means running this again overwrites the single stored row rather than
        // failing on the primary key. The hash written here must equal the identity hash given to
        // RoomOpenHelper.
        _database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30173cb966c7f4b4d6b01f9b3649789c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _database = _db;
        _database.execSQL("DROP TABLE IF EXISTS `loops`");
        _database.execSQL("DROP TABLE IF EXISTS `filters`");
        _database.execSQL("DROP TABLE IF EXISTS `last_loop`");
        _database.execSQL("DROP TABLE IF EXISTS `reward_ad`");
        _database.execSQL("DROP TABLE IF EXISTS `settings`");
        _database.execSQL("DROP TABLE IF EXISTS `sort`");
        _database.execSQL("DROP TABLE IF EXISTS `arrangement`");
        _database.execSQL("DROP TABLE IF EXISTS `last_arr`");
        _database.execSQL("DROP TABLE IF EXISTS `json_version`");
        _database.execSQL("DROP TABLE IF EXISTS `gigaPack`");
        _database.execSQL("DROP TABLE IF EXISTS `megaPack`");
        _database.execSQL("DROP TABLE IF EXISTS `basicPack`");
        _database.execSQL("DROP TABLE IF EXISTS `shopFilters`");
        _database.execSQL("DROP TABLE IF EXISTS `shop_json_version`");
        _database.execSQL("DROP TABLE IF EXISTS `shop_first_open`");
        _database.execSQL("DROP TABLE IF EXISTS `first_open`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, so this check avoids a
        // NullPointerException. Callbacks are told only after every drop has run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first because the invalidation tracker and any callback may use the
        // database through this instance straight away.
        mDatabase = _db;
        // The tracker is initialised before user callbacks, so writes made inside an onOpen
        // callback are already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, removing full-text-search sync triggers so migrations
        // can alter tables freely.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity, 18, equals the number of columns put into the map below.
        final HashMap<String, TableInfo.Column> _columnsLoops = new HashMap<String, TableInfo.Column>(18);
        // The arguments are column name, SQL type, not-null, position in the primary key (1 here,
        // 0 for columns outside the key), and default value (none). A change to the CREATE
        // statement that is not mirrored here makes validation fail.
        _columnsLoops.put("loopId", new TableInfo.Column("loopId", "INTEGER", true, 1, null, 1));
        _columnsLoops.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLoops.put("loopPath", new TableInfo.Column("loopPath", "TEXT", true, 0, null, 1));
        _columnsLoops.put("paymentType", new TableInfo.Column("paymentType", "TEXT", true, 0, null, 1));
        _columnsLoops.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
        _columnsLoops.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
        _columnsLoops.put("genreColor", new TableInfo.Column("genreColor", "TEXT", true, 0, null, 1));
        _columnsLoops.put("tempo", new TableInfo.Column("tempo", "TEXT", true, 0, null, 1));
        _columnsLoops.put("baseBpm", new TableInfo.Column("baseBpm", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("currentBpm", new TableInfo.Column("currentBpm", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("unlockedForSecondAd", new TableInfo.Column("unlockedForSecondAd", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("isFreeUntil", new TableInfo.Column("isFreeUntil", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("nameGivenByUser", new TableInfo.Column("nameGivenByUser", "TEXT", true, 0, null, 1));
        _columnsLoops.put("useDefaultBpm", new TableInfo.Column("useDefaultBpm", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, 1));
        _columnsLoops.put("dateOfPurchase", new TableInfo.Column("dateOfPurchase", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so a live table with an extra index would
        // compare unequal and fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoops = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoops = new TableInfo("loops", _columnsLoops, _foreignKeysLoops, _indicesLoops);
        // Reads the columns, foreign keys and indices that SQLite reports for the table actually
        // on disk. A missing table yields an info with no columns, which cannot equal the expected
        // one.
        final TableInfo _existingLoops = TableInfo.read(_db, "loops");
        // Example: if a file's loops table lacked the rating column, the read info would have 17
        // columns against 18 expected. The check returns false at this point, and the tables after
        // loops are never checked.
        if (! _infoLoops.equals(_existingLoops)) {
          // The message names the table and the entity class it maps to, then prints the expected
          // and the found structure, so the exact column difference shows up in the resulting
          // error.
          return new RoomOpenHelper.ValidationResult(false, "loops(pl.weldevo.drumloops.loops.model.LoopModel).\n"
                  + " Expected:\n" + _infoLoops + "\n"
                  + " Found:\n" + _existingLoops);
        }
        // Eight columns, with id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsFilters = new HashMap<String, TableInfo.Column>(8);
        _columnsFilters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFilters.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
        _columnsFilters.put("minBpm", new TableInfo.Column("minBpm", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("maxBpm", new TableInfo.Column("maxBpm", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("tempo", new TableInfo.Column("tempo", "TEXT", true, 0, null, 1));
        _columnsFilters.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
        _columnsFilters.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilters = new TableInfo("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters);
        final TableInfo _existingFilters = TableInfo.read(_db, "filters");
        if (! _infoFilters.equals(_existingFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "filters(pl.weldevo.drumloops.filters.model.FiltersModel).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        // Two-column table. Only the id column is marked as primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsLastLoop = new HashMap<String, TableInfo.Column>(2);
        _columnsLastLoop.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLastLoop.put("currentLoopModelId", new TableInfo.Column("currentLoopModelId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastLoop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastLoop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastLoop = new TableInfo("last_loop", _columnsLastLoop, _foreignKeysLastLoop, _indicesLastLoop);
        final TableInfo _existingLastLoop = TableInfo.read(_db, "last_loop");
        if (! _infoLastLoop.equals(_existingLastLoop)) {
          return new RoomOpenHelper.ValidationResult(false, "last_loop(pl.weldevo.drumloops.loops.model.CurrentSetLoopModel).\n"
                  + " Expected:\n" + _infoLastLoop + "\n"
                  + " Found:\n" + _existingLastLoop);
        }
        // The counter column must be INTEGER NOT NULL, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsRewardAd = new HashMap<String, TableInfo.Column>(2);
        _columnsRewardAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRewardAd.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewardAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewardAd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardAd = new TableInfo("reward_ad", _columnsRewardAd, _foreignKeysRewardAd, _indicesRewardAd);
        final TableInfo _existingRewardAd = TableInfo.read(_db, "reward_ad");
        if (! _infoRewardAd.equals(_existingRewardAd)) {
          return new RoomOpenHelper.ValidationResult(false, "reward_ad(pl.weldevo.drumloops.payment.RewardAdModel).\n"
                  + " Expected:\n" + _infoRewardAd + "\n"
                  + " Found:\n" + _existingRewardAd);
        }
        // keepOnScreen is checked as INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("keepOnScreen", new TableInfo.Column("keepOnScreen", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(pl.weldevo.drumloops.menu.settings.SettingsModel).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // sortBy is TEXT NOT NULL. Changing it to nullable in the entity would break this
        // comparison.
        final HashMap<String, TableInfo.Column> _columnsSort = new HashMap<String, TableInfo.Column>(2);
        _columnsSort.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSort.put("sortBy", new TableInfo.Column("sortBy", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSort = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSort = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSort = new TableInfo("sort", _columnsSort, _foreignKeysSort, _indicesSort);
        final TableInfo _existingSort = TableInfo.read(_db, "sort");
        if (! _infoSort.equals(_existingSort)) {
          return new RoomOpenHelper.ValidationResult(false, "sort(pl.weldevo.drumloops.loops.sort.model.SortModel).\n"
                  + " Expected:\n" + _infoSort + "\n"
                  + " Found:\n" + _existingSort);
        }
        // Ten columns. The arrangement table is checked by the same name-and-type rules as the
        // others, and AUTOINCREMENT is not part of what is compared.
        final HashMap<String, TableInfo.Column> _columnsArrangement = new HashMap<String, TableInfo.Column>(10);
        _columnsArrangement.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        // arrId is declared second in the table but marked as primary key position 1, because it
        // is the only key column.
        _columnsArrangement.put("arrId", new TableInfo.Column("arrId", "INTEGER", true, 1, null, 1));
        _columnsArrangement.put("loops", new TableInfo.Column("loops", "TEXT", true, 0, null, 1));
        _columnsArrangement.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("baseBpm", new TableInfo.Column("baseBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("currentBpm", new TableInfo.Column("currentBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
        _columnsArrangement.put("useDefaultBpm", new TableInfo.Column("useDefaultBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("fastestBpm", new TableInfo.Column("fastestBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("slowestBpm", new TableInfo.Column("slowestBpm", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArrangement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArrangement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArrangement = new TableInfo("arrangement", _columnsArrangement, _foreignKeysArrangement, _indicesArrangement);
        final TableInfo _existingArrangement = TableInfo.read(_db, "arrangement");
        if (! _infoArrangement.equals(_existingArrangement)) {
          return new RoomOpenHelper.ValidationResult(false, "arrangement(pl.weldevo.drumloops.arrangement.model.ArrangementModel).\n"
                  + " Expected:\n" + _infoArrangement + "\n"
                  + " Found:\n" + _existingArrangement);
        }
        // Expects no foreign key from lastPlayedArrId, in line with the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLastArr = new HashMap<String, TableInfo.Column>(2);
        _columnsLastArr.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLastArr.put("lastPlayedArrId", new TableInfo.Column("lastPlayedArrId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastArr = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastArr = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastArr = new TableInfo("last_arr", _columnsLastArr, _foreignKeysLastArr, _indicesLastArr);
        final TableInfo _existingLastArr = TableInfo.read(_db, "last_arr");
        if (! _infoLastArr.equals(_existingLastArr)) {
          return new RoomOpenHelper.ValidationResult(false, "last_arr(pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel).\n"
                  + " Expected:\n" + _infoLastArr + "\n"
                  + " Found:\n" + _existingLastArr);
        }
        // Shares its two-column shape with shop_json_version, but is checked as a separate table.
        final HashMap<String, TableInfo.Column> _columnsJsonVersion = new HashMap<String, TableInfo.Column>(2);
        _columnsJsonVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsJsonVersion.put("lastJsonVersion", new TableInfo.Column("lastJsonVersion", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonVersion = new TableInfo("json_version", _columnsJsonVersion, _foreignKeysJsonVersion, _indicesJsonVersion);
        final TableInfo _existingJsonVersion = TableInfo.read(_db, "json_version");
        if (! _infoJsonVersion.equals(_existingJsonVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "json_version(pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel).\n"
                  + " Expected:\n" + _infoJsonVersion + "\n"
                  + " Found:\n" + _existingJsonVersion);
        }
        // Eight columns, including the three TEXT sku fields.
        final HashMap<String, TableInfo.Column> _columnsGigaPack = new HashMap<String, TableInfo.Column>(8);
        _columnsGigaPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGigaPack.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsGigaPack.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("skuFirstOpen", new TableInfo.Column("skuFirstOpen", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("skuInfo", new TableInfo.Column("skuInfo", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("megaPackIds", new TableInfo.Column("megaPackIds", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGigaPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGigaPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGigaPack = new TableInfo("gigaPack", _columnsGigaPack, _foreignKeysGigaPack, _indicesGigaPack);
        final TableInfo _existingGigaPack = TableInfo.read(_db, "gigaPack");
        if (! _infoGigaPack.equals(_existingGigaPack)) {
          return new RoomOpenHelper.ValidationResult(false, "gigaPack(pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel).\n"
                  + " Expected:\n" + _infoGigaPack + "\n"
                  + " Found:\n" + _existingGigaPack);
        }
        // Six columns. basicPackIds is checked only as TEXT NOT NULL, not for its content.
        final HashMap<String, TableInfo.Column> _columnsMegaPack = new HashMap<String, TableInfo.Column>(6);
        _columnsMegaPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMegaPack.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsMegaPack.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
        _columnsMegaPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, 1));
        _columnsMegaPack.put("basicPackIds", new TableInfo.Column("basicPackIds", "TEXT", true, 0, null, 1));
        _columnsMegaPack.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMegaPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMegaPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMegaPack = new TableInfo("megaPack", _columnsMegaPack, _foreignKeysMegaPack, _indicesMegaPack);
        final TableInfo _existingMegaPack = TableInfo.read(_db, "megaPack");
        if (! _infoMegaPack.equals(_existingMegaPack)) {
          return new RoomOpenHelper.ValidationResult(false, "megaPack(pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel).\n"
                  + " Expected:\n" + _infoMegaPack + "\n"
                  + " Found:\n" + _existingMegaPack);
        }
        // Six columns. loopIds is checked only as TEXT NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBasicPack = new HashMap<String, TableInfo.Column>(6);
        _columnsBasicPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBasicPack.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsBasicPack.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
        _columnsBasicPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, 1));
        _columnsBasicPack.put("loopIds", new TableInfo.Column("loopIds", "TEXT", true, 0, null, 1));
        _columnsBasicPack.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasicPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasicPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasicPack = new TableInfo("basicPack", _columnsBasicPack, _foreignKeysBasicPack, _indicesBasicPack);
        final TableInfo _existingBasicPack = TableInfo.read(_db, "basicPack");
        if (! _infoBasicPack.equals(_existingBasicPack)) {
          return new RoomOpenHelper.ValidationResult(false, "basicPack(pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel).\n"
                  + " Expected:\n" + _infoBasicPack + "\n"
                  + " Found:\n" + _existingBasicPack);
        }
        // Six columns, one fewer flag pair than filters. The two filter tables cannot share an
        // entity without failing one of the checks.
        final HashMap<String, TableInfo.Column> _columnsShopFilters = new HashMap<String, TableInfo.Column>(6);
        _columnsShopFilters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsShopFilters.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
        _columnsShopFilters.put("minBpm", new TableInfo.Column("minBpm", "INTEGER", true, 0, null, 1));
        _columnsShopFilters.put("maxBpm", new TableInfo.Column("maxBpm", "INTEGER", true, 0, null, 1));
        _columnsShopFilters.put("tempo", new TableInfo.Column("tempo", "TEXT", true, 0, null, 1));
        _columnsShopFilters.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShopFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShopFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShopFilters = new TableInfo("shopFilters", _columnsShopFilters, _foreignKeysShopFilters, _indicesShopFilters);
        final TableInfo _existingShopFilters = TableInfo.read(_db, "shopFilters");
        if (! _infoShopFilters.equals(_existingShopFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "shopFilters(pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel).\n"
                  + " Expected:\n" + _infoShopFilters + "\n"
                  + " Found:\n" + _existingShopFilters);
        }
        // Same two-column shape as json_version, under its own table name.
        final HashMap<String, TableInfo.Column> _columnsShopJsonVersion = new HashMap<String, TableInfo.Column>(2);
        _columnsShopJsonVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsShopJsonVersion.put("lastJsonVersion", new TableInfo.Column("lastJsonVersion", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShopJsonVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShopJsonVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShopJsonVersion = new TableInfo("shop_json_version", _columnsShopJsonVersion, _foreignKeysShopJsonVersion, _indicesShopJsonVersion);
        final TableInfo _existingShopJsonVersion = TableInfo.read(_db, "shop_json_version");
        if (! _infoShopJsonVersion.equals(_existingShopJsonVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "shop_json_version(pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel).\n"
                  + " Expected:\n" + _infoShopJsonVersion + "\n"
                  + " Found:\n" + _existingShopJsonVersion);
        }
        // date is stored as INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsShopFirstOpen = new HashMap<String, TableInfo.Column>(2);
        _columnsShopFirstOpen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsShopFirstOpen.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShopFirstOpen = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShopFirstOpen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShopFirstOpen = new TableInfo("shop_first_open", _columnsShopFirstOpen, _foreignKeysShopFirstOpen, _indicesShopFirstOpen);
        final TableInfo _existingShopFirstOpen = TableInfo.read(_db, "shop_first_open");
        if (! _infoShopFirstOpen.equals(_existingShopFirstOpen)) {
          return new RoomOpenHelper.ValidationResult(false, "shop_first_open(pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel).\n"
                  + " Expected:\n" + _infoShopFirstOpen + "\n"
                  + " Found:\n" + _existingShopFirstOpen);
        }
        // Last table checked. It has the same shape as shop_first_open.
        final HashMap<String, TableInfo.Column> _columnsFirstOpen = new HashMap<String, TableInfo.Column>(2);
        _columnsFirstOpen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFirstOpen.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirstOpen = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirstOpen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirstOpen = new TableInfo("first_open", _columnsFirstOpen, _foreignKeysFirstOpen, _indicesFirstOpen);
        final TableInfo _existingFirstOpen = TableInfo.read(_db, "first_open");
        if (! _infoFirstOpen.equals(_existingFirstOpen)) {
          return new RoomOpenHelper.ValidationResult(false, "first_open(pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel).\n"
                  + " Expected:\n" + _infoFirstOpen + "\n"
                  + " Found:\n" + _existingFirstOpen);
        }
        // Reached only when all sixteen tables matched. A true result lets the library go on
        // opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty, so nothing extra runs after migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "30173cb966c7f4b4d6b01f9b3649789c", "7f8ef7078630686ac378ed184e915df8");
    // The context and the file name come from the configuration built for this database.
    final Context _context = config.context;
    final String _name = config.name;
    // Fails early with a clear message instead of letting the open-helper builder fail later on a
    // null context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper is installed as the SQLite callback. From here on, create, upgrade and
    // open events are routed to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory in the configuration decides which SQLite open helper implementation is used,
    // and this method returns it unchanged.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same sixteen tables, in the same order, as createAllTables. room_master_table is
    // left out on purpose.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "loops","filters","last_loop","reward_ad","settings","sort","arrangement","last_arr","json_version","gigaPack","megaPack","basicPack","shopFilters","shop_json_version","shop_first_open","first_open");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the vacuum that follow block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final SupportSQLiteDatabase _database = _db;
    try {
      // All sixteen deletes share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back every delete.
      super.beginTransaction();
      // Plain DELETE with no WHERE clause. Rows go, but the AUTOINCREMENT counter for arrangement
      // is kept, so new arrId values continue from the old highest one.
      _database.execSQL("DELETE FROM `loops`");
      _database.execSQL("DELETE FROM `filters`");
      _database.execSQL("DELETE FROM `last_loop`");
      _database.execSQL("DELETE FROM `reward_ad`");
      _database.execSQL("DELETE FROM `settings`");
      _database.execSQL("DELETE FROM `sort`");
      _database.execSQL("DELETE FROM `arrangement`");
      _database.execSQL("DELETE FROM `last_arr`");
      _database.execSQL("DELETE FROM `json_version`");
      _database.execSQL("DELETE FROM `gigaPack`");
      _database.execSQL("DELETE FROM `megaPack`");
      _database.execSQL("DELETE FROM `basicPack`");
      _database.execSQL("DELETE FROM `shopFilters`");
      _database.execSQL("DELETE FROM `shop_json_version`");
      _database.execSQL("DELETE FROM `shop_first_open`");
      _database.execSQL("DELETE FROM `first_open`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back, even when a delete failed.
      super.endTransaction();
      // Checkpoint the WAL, then reclaim space unless still inside a transaction.
      _database.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      // VACUUM cannot run inside a transaction. If the caller had already opened one around this
      // call, the vacuum is skipped rather than made to fail.
      if (!_database.inTransaction()) {
        _database.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LoopModelDao loopModelDao() {
    if (_loopModelDao != null) {
      return _loopModelDao;
    } else {
      synchronized(this) {
        if(_loopModelDao == null) {
          _loopModelDao = new LoopModelDao_Impl(this);
        }
        // Returns the field from inside the lock, so the caller gets the instance that was stored
        // even if another thread won the race.
        return _loopModelDao;
      }
    }
  }

  @Override
  public FiltersDao filtersDao() {
    if (_filtersDao != null) {
      return _filtersDao;
    } else {
      synchronized(this) {
        if(_filtersDao == null) {
          _filtersDao = new FiltersDao_Impl(this);
        }
        return _filtersDao;
      }
    }
  }

  @Override
  public RewardAdDao rewardsDao() {
    if (_rewardAdDao != null) {
      return _rewardAdDao;
    } else {
      synchronized(this) {
        if(_rewardAdDao == null) {
          _rewardAdDao = new RewardAdDao_Impl(this);
        }
        return _rewardAdDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  @Override
  public SortDao sortDao() {
    if (_sortDao != null) {
      return _sortDao;
    } else {
      synchronized(this) {
        if(_sortDao == null) {
          _sortDao = new SortDao_Impl(this);
        }
        return _sortDao;
      }
    }
  }

  @Override
  public ArrDao arrDao() {
    if (_arrDao != null) {
      return _arrDao;
    } else {
      synchronized(this) {
        if(_arrDao == null) {
          _arrDao = new ArrDao_Impl(this);
        }
        return _arrDao;
      }
    }
  }

  @Override
  public LoopsJsonVersionDao loopsJsonVersion() {
    if (_loopsJsonVersionDao != null) {
      return _loopsJsonVersionDao;
    } else {
      synchronized(this) {
        if(_loopsJsonVersionDao == null) {
          _loopsJsonVersionDao = new LoopsJsonVersionDao_Impl(this);
        }
        return _loopsJsonVersionDao;
      }
    }
  }

  @Override
  public ShopDao shopDao() {
    if (_shopDao != null) {
      return _shopDao;
    } else {
      synchronized(this) {
        if(_shopDao == null) {
          _shopDao = new ShopDao_Impl(this);
        }
        return _shopDao;
      }
    }
  }

  @Override
  public ShopVersionDao shopJsonVersionDao() {
    if (_shopVersionDao != null) {
      return _shopVersionDao;
    } else {
      synchronized(this) {
        if(_shopVersionDao == null) {
          _shopVersionDao = new ShopVersionDao_Impl(this);
        }
        return _shopVersionDao;
      }
    }
  }

  @Override
  public ShopFirstOpenDao shopFirstOpenDao() {
    if (_shopFirstOpenDao != null) {
      return _shopFirstOpenDao;
    } else {
      synchronized(this) {
        if(_shopFirstOpenDao == null) {
          _shopFirstOpenDao = new ShopFirstOpenDao_Impl(this);
        }
        return _shopFirstOpenDao;
      }
    }
  }

  @Override
  public FirstOpenDao firstOpenDao() {
    if (_firstOpenDao != null) {
      return _firstOpenDao;
    } else {
      synchronized(this) {
        if(_firstOpenDao == null) {
          _firstOpenDao = new FirstOpenDao_Impl(this);
        }
        return _firstOpenDao;
      }
    }
  }

  @Override
  public ShopFiltersDao shopFiltersDao() {
    if (_shopFiltersDao != null) {
      return _shopFiltersDao;
    } else {
      synchronized(this) {
        if(_shopFiltersDao == null) {
          _shopFiltersDao = new ShopFiltersDao_Impl(this);
        }
        return _shopFiltersDao;
      }
    }
  }
}
