package pl.weldevo.drumloops.database;

import android.content.Context;

import h.v.j_2;
import h.v.l_2;
import h.v.s;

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
 * Room database holding sixteen tables, one per entity, with one lazily built DAO per table. Every
 * table name appears in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding, renaming or removing a table means
 * changing all five places together.
 */
public final class LoopsDatabase_Impl extends LoopsDatabase {
  /**
   * Each DAO field is volatile because the getters below read it without holding the lock. Without
   * volatile, another thread could see a non-null reference to a DAO that is not yet fully
   * constructed.
   */
  public volatile LoopModelDao _loopModelDao;

  public volatile FiltersDao _filtersDao;

  public volatile RewardAdDao _rewardAdDao;

  public volatile SettingsDao _settingsDao;

  public volatile SortDao _sortDao;

  public volatile ArrDao _arrDao;

  public volatile LoopsJsonVersionDao _loopsJsonVersionDao;

  public volatile ShopDao _shopDao;

  public volatile ShopVersionDao _shopVersionDao;

  public volatile ShopFirstOpenDao _shopFirstOpenDao;

  public volatile FirstOpenDao _firstOpenDao;

  public volatile ShopFiltersDao _shopFiltersDao;

  @Override
  public h.x.a.c_2 createOpenHelper(h.v.d config) {
    // The first hash literal passed at the end of this constructor call is the same string written
    // into room_master_table in createAllTables. If the schema is edited, both copies have to
    // change together.
    final s _openCallback = new s(config, new s.a(5) {
      // Creates every table on an empty database. IF NOT EXISTS lets this run over tables that
      // already exist without failing, but it will not change a table whose existing definition
      // differs.
      @Override
      public void createAllTables(h.x.a.b _db) {
        final h.x.a.g.a _database = (h.x.a.g.a) _db;
        // Every column is NOT NULL, so DAO inserts must always supply a value for each one. Flags
        // such as isFavourite, isBought and useDefaultBpm are stored as INTEGER, and rating is the
        // only REAL column.
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `loops` (`loopId` INTEGER NOT NULL, `name` TEXT NOT NULL, `loopPath` TEXT NOT NULL, `paymentType` TEXT NOT NULL, `measure` TEXT NOT NULL, `genre` TEXT NOT NULL, `genreColor` TEXT NOT NULL, `tempo` TEXT NOT NULL, `baseBpm` INTEGER NOT NULL, `currentBpm` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `isBought` INTEGER NOT NULL, `unlockedForSecondAd` INTEGER NOT NULL, `isFreeUntil` INTEGER NOT NULL, `nameGivenByUser` TEXT NOT NULL, `useDefaultBpm` INTEGER NOT NULL, `rating` REAL NOT NULL, `dateOfPurchase` INTEGER NOT NULL, PRIMARY KEY(`loopId`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`id` INTEGER NOT NULL, `measure` TEXT NOT NULL, `minBpm` INTEGER NOT NULL, `maxBpm` INTEGER NOT NULL, `tempo` TEXT NOT NULL, `genre` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `last_loop` (`id` INTEGER NOT NULL, `currentLoopModelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `reward_ad` (`id` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `keepOnScreen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `sort` (`id` INTEGER NOT NULL, `sortBy` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // arrangement is the only table with AUTOINCREMENT, so the database assigns arrId. SQLite
        // never reuses an AUTOINCREMENT id, even after the row is deleted. Every other table takes
        // its primary key from the caller.
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `arrangement` (`name` TEXT NOT NULL, `arrId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loops` TEXT NOT NULL, `duration` INTEGER NOT NULL, `baseBpm` INTEGER NOT NULL, `currentBpm` INTEGER NOT NULL, `measure` TEXT NOT NULL, `useDefaultBpm` INTEGER NOT NULL, `fastestBpm` INTEGER NOT NULL, `slowestBpm` INTEGER NOT NULL)");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `last_arr` (`id` INTEGER NOT NULL, `lastPlayedArrId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `json_version` (`id` INTEGER NOT NULL, `lastJsonVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The pack tables keep their child ids (megaPackIds, basicPackIds, loopIds) as TEXT, with
        // no foreign keys. Nothing in the schema keeps those lists in step with the rows they
        // name.
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `gigaPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `skuFirstOpen` TEXT NOT NULL, `skuInfo` TEXT NOT NULL, `packName` TEXT NOT NULL, `megaPackIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `megaPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `packName` TEXT NOT NULL, `basicPackIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `basicPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `packName` TEXT NOT NULL, `loopIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `shopFilters` (`id` INTEGER NOT NULL, `measure` TEXT NOT NULL, `minBpm` INTEGER NOT NULL, `maxBpm` INTEGER NOT NULL, `tempo` TEXT NOT NULL, `genre` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `shop_json_version` (`id` INTEGER NOT NULL, `lastJsonVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `shop_first_open` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `first_open` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is created here but is not dropped in dropAllTables and is not cleared
        // in clearAllTables.
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row. Running this again overwrites the
        // hash instead of failing on the primary key.
        _database.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30173cb966c7f4b4d6b01f9b3649789c')");
      }

      // Drops the sixteen entity tables. IF EXISTS tolerates a table that is already gone. All
      // user data in them, such as favourites, purchases and arrangements, is lost.
      @Override
      public void dropAllTables(h.x.a.b _db) {
        final h.x.a.g.a _database = (h.x.a.g.a) _db;
        _database.a.execSQL("DROP TABLE IF EXISTS `loops`");
        _database.a.execSQL("DROP TABLE IF EXISTS `filters`");
        _database.a.execSQL("DROP TABLE IF EXISTS `last_loop`");
        _database.a.execSQL("DROP TABLE IF EXISTS `reward_ad`");
        _database.a.execSQL("DROP TABLE IF EXISTS `settings`");
        _database.a.execSQL("DROP TABLE IF EXISTS `sort`");
        _database.a.execSQL("DROP TABLE IF EXISTS `arrangement`");
        _database.a.execSQL("DROP TABLE IF EXISTS `last_arr`");
        _database.a.execSQL("DROP TABLE IF EXISTS `json_version`");
        _database.a.execSQL("DROP TABLE IF EXISTS `gigaPack`");
        _database.a.execSQL("DROP TABLE IF EXISTS `megaPack`");
        _database.a.execSQL("DROP TABLE IF EXISTS `basicPack`");
        _database.a.execSQL("DROP TABLE IF EXISTS `shopFilters`");
        _database.a.execSQL("DROP TABLE IF EXISTS `shop_json_version`");
        _database.a.execSQL("DROP TABLE IF EXISTS `shop_first_open`");
        _database.a.execSQL("DROP TABLE IF EXISTS `first_open`");
        // Callbacks are told about the destructive migration only after every drop has run, so
        // they see the database with all the entity tables already removed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((l_2.b) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      // Table creation is not done here; this only forwards the event to each registered callback
      // in list order. When mCallbacks is null, nothing runs.
      @Override
      public void onCreate(h.x.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((l_2.b) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // The order of steps matters here. mDatabase is assigned first, then the invalidation
      // tracker is initialised, and only then are the callbacks run. Callbacks therefore see the
      // field set and the tracker ready.
      @Override
      public void onOpen(h.x.a.b _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((l_2.b) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(h.x.a.b _db) {
        h.v.a0.b.a(_db);
      }

      // Compares each table's expected shape with the one actually in the file, in the same order
      // as createAllTables. It stops at the first mismatch, so tables after a failing one are not
      // checked.
      @Override
      public s.b onValidateSchema(h.x.a.b _db) {
        // The initial capacity equals the column count. For example, 18 rounds up to 32 buckets
        // with a resize threshold of 24, so all 18 columns are added without a rehash.
        final HashMap<String, h.v.a0.d.a> _columnsLoops = new HashMap<String, h.v.a0.d.a>(18);
        // The fourth argument is 1 only for the column declared PRIMARY KEY in the CREATE
        // statement and 0 for the rest. Type names and NOT NULL flags mirror the SQL text exactly.
        _columnsLoops.put("loopId", new h.v.a0.d.a("loopId", "INTEGER", true, 1, null, 1));
        _columnsLoops.put("name", new h.v.a0.d.a("name", "TEXT", true, 0, null, 1));
        _columnsLoops.put("loopPath", new h.v.a0.d.a("loopPath", "TEXT", true, 0, null, 1));
        _columnsLoops.put("paymentType", new h.v.a0.d.a("paymentType", "TEXT", true, 0, null, 1));
        _columnsLoops.put("measure", new h.v.a0.d.a("measure", "TEXT", true, 0, null, 1));
        _columnsLoops.put("genre", new h.v.a0.d.a("genre", "TEXT", true, 0, null, 1));
        _columnsLoops.put("genreColor", new h.v.a0.d.a("genreColor", "TEXT", true, 0, null, 1));
        _columnsLoops.put("tempo", new h.v.a0.d.a("tempo", "TEXT", true, 0, null, 1));
        _columnsLoops.put("baseBpm", new h.v.a0.d.a("baseBpm", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("currentBpm", new h.v.a0.d.a("currentBpm", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("isFavourite", new h.v.a0.d.a("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("isBought", new h.v.a0.d.a("isBought", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("unlockedForSecondAd", new h.v.a0.d.a("unlockedForSecondAd", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("isFreeUntil", new h.v.a0.d.a("isFreeUntil", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("nameGivenByUser", new h.v.a0.d.a("nameGivenByUser", "TEXT", true, 0, null, 1));
        _columnsLoops.put("useDefaultBpm", new h.v.a0.d.a("useDefaultBpm", "INTEGER", true, 0, null, 1));
        _columnsLoops.put("rating", new h.v.a0.d.a("rating", "REAL", true, 0, null, 1));
        _columnsLoops.put("dateOfPurchase", new h.v.a0.d.a("dateOfPurchase", "INTEGER", true, 0, null, 1));
        // Both sets are empty because the CREATE statements declare no foreign keys and no
        // indices.
        final HashSet<h.v.a0.d.b> _foreignKeysLoops = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesLoops = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoLoops = new h.v.a0.d("loops", _columnsLoops, _foreignKeysLoops, _indicesLoops);
        final h.v.a0.d _existingLoops = h.v.a0.d.a(_db, "loops");
        // The failure message names the table, then the entity class in parentheses, followed by
        // the expected and found descriptions. This lets a mismatch be traced back to its model.
        if (! _infoLoops.equals(_existingLoops)) {
          return new s.b(false, "loops(pl.weldevo.drumloops.loops.model.LoopModel).\n"
                  + " Expected:\n" + _infoLoops + "\n"
                  + " Found:\n" + _existingLoops);
        }
        final HashMap<String, h.v.a0.d.a> _columnsFilters = new HashMap<String, h.v.a0.d.a>(8);
        _columnsFilters.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsFilters.put("measure", new h.v.a0.d.a("measure", "TEXT", true, 0, null, 1));
        _columnsFilters.put("minBpm", new h.v.a0.d.a("minBpm", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("maxBpm", new h.v.a0.d.a("maxBpm", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("tempo", new h.v.a0.d.a("tempo", "TEXT", true, 0, null, 1));
        _columnsFilters.put("genre", new h.v.a0.d.a("genre", "TEXT", true, 0, null, 1));
        _columnsFilters.put("isFavourite", new h.v.a0.d.a("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("isNew", new h.v.a0.d.a("isNew", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysFilters = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesFilters = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoFilters = new h.v.a0.d("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters);
        final h.v.a0.d _existingFilters = h.v.a0.d.a(_db, "filters");
        if (! _infoFilters.equals(_existingFilters)) {
          return new s.b(false, "filters(pl.weldevo.drumloops.filters.model.FiltersModel).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        final HashMap<String, h.v.a0.d.a> _columnsLastLoop = new HashMap<String, h.v.a0.d.a>(2);
        _columnsLastLoop.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsLastLoop.put("currentLoopModelId", new h.v.a0.d.a("currentLoopModelId", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysLastLoop = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesLastLoop = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoLastLoop = new h.v.a0.d("last_loop", _columnsLastLoop, _foreignKeysLastLoop, _indicesLastLoop);
        final h.v.a0.d _existingLastLoop = h.v.a0.d.a(_db, "last_loop");
        if (! _infoLastLoop.equals(_existingLastLoop)) {
          return new s.b(false, "last_loop(pl.weldevo.drumloops.loops.model.CurrentSetLoopModel).\n"
                  + " Expected:\n" + _infoLastLoop + "\n"
                  + " Found:\n" + _existingLastLoop);
        }
        final HashMap<String, h.v.a0.d.a> _columnsRewardAd = new HashMap<String, h.v.a0.d.a>(2);
        _columnsRewardAd.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsRewardAd.put("counter", new h.v.a0.d.a("counter", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysRewardAd = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesRewardAd = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoRewardAd = new h.v.a0.d("reward_ad", _columnsRewardAd, _foreignKeysRewardAd, _indicesRewardAd);
        final h.v.a0.d _existingRewardAd = h.v.a0.d.a(_db, "reward_ad");
        if (! _infoRewardAd.equals(_existingRewardAd)) {
          return new s.b(false, "reward_ad(pl.weldevo.drumloops.payment.RewardAdModel).\n"
                  + " Expected:\n" + _infoRewardAd + "\n"
                  + " Found:\n" + _existingRewardAd);
        }
        final HashMap<String, h.v.a0.d.a> _columnsSettings = new HashMap<String, h.v.a0.d.a>(2);
        _columnsSettings.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("keepOnScreen", new h.v.a0.d.a("keepOnScreen", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysSettings = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesSettings = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoSettings = new h.v.a0.d("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final h.v.a0.d _existingSettings = h.v.a0.d.a(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          return new s.b(false, "settings(pl.weldevo.drumloops.menu.settings.SettingsModel).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        final HashMap<String, h.v.a0.d.a> _columnsSort = new HashMap<String, h.v.a0.d.a>(2);
        _columnsSort.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsSort.put("sortBy", new h.v.a0.d.a("sortBy", "TEXT", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysSort = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesSort = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoSort = new h.v.a0.d("sort", _columnsSort, _foreignKeysSort, _indicesSort);
        final h.v.a0.d _existingSort = h.v.a0.d.a(_db, "sort");
        if (! _infoSort.equals(_existingSort)) {
          return new s.b(false, "sort(pl.weldevo.drumloops.loops.sort.model.SortModel).\n"
                  + " Expected:\n" + _infoSort + "\n"
                  + " Found:\n" + _existingSort);
        }
        // name is listed before arrId to follow the CREATE statement. arrId is still the column
        // marked as primary key.
        final HashMap<String, h.v.a0.d.a> _columnsArrangement = new HashMap<String, h.v.a0.d.a>(10);
        _columnsArrangement.put("name", new h.v.a0.d.a("name", "TEXT", true, 0, null, 1));
        _columnsArrangement.put("arrId", new h.v.a0.d.a("arrId", "INTEGER", true, 1, null, 1));
        _columnsArrangement.put("loops", new h.v.a0.d.a("loops", "TEXT", true, 0, null, 1));
        _columnsArrangement.put("duration", new h.v.a0.d.a("duration", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("baseBpm", new h.v.a0.d.a("baseBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("currentBpm", new h.v.a0.d.a("currentBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("measure", new h.v.a0.d.a("measure", "TEXT", true, 0, null, 1));
        _columnsArrangement.put("useDefaultBpm", new h.v.a0.d.a("useDefaultBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("fastestBpm", new h.v.a0.d.a("fastestBpm", "INTEGER", true, 0, null, 1));
        _columnsArrangement.put("slowestBpm", new h.v.a0.d.a("slowestBpm", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysArrangement = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesArrangement = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoArrangement = new h.v.a0.d("arrangement", _columnsArrangement, _foreignKeysArrangement, _indicesArrangement);
        final h.v.a0.d _existingArrangement = h.v.a0.d.a(_db, "arrangement");
        if (! _infoArrangement.equals(_existingArrangement)) {
          return new s.b(false, "arrangement(pl.weldevo.drumloops.arrangement.model.ArrangementModel).\n"
                  + " Expected:\n" + _infoArrangement + "\n"
                  + " Found:\n" + _existingArrangement);
        }
        final HashMap<String, h.v.a0.d.a> _columnsLastArr = new HashMap<String, h.v.a0.d.a>(2);
        _columnsLastArr.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsLastArr.put("lastPlayedArrId", new h.v.a0.d.a("lastPlayedArrId", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysLastArr = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesLastArr = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoLastArr = new h.v.a0.d("last_arr", _columnsLastArr, _foreignKeysLastArr, _indicesLastArr);
        final h.v.a0.d _existingLastArr = h.v.a0.d.a(_db, "last_arr");
        if (! _infoLastArr.equals(_existingLastArr)) {
          return new s.b(false, "last_arr(pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel).\n"
                  + " Expected:\n" + _infoLastArr + "\n"
                  + " Found:\n" + _existingLastArr);
        }
        final HashMap<String, h.v.a0.d.a> _columnsJsonVersion = new HashMap<String, h.v.a0.d.a>(2);
        _columnsJsonVersion.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsJsonVersion.put("lastJsonVersion", new h.v.a0.d.a("lastJsonVersion", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysJsonVersion = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesJsonVersion = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoJsonVersion = new h.v.a0.d("json_version", _columnsJsonVersion, _foreignKeysJsonVersion, _indicesJsonVersion);
        final h.v.a0.d _existingJsonVersion = h.v.a0.d.a(_db, "json_version");
        if (! _infoJsonVersion.equals(_existingJsonVersion)) {
          return new s.b(false, "json_version(pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel).\n"
                  + " Expected:\n" + _infoJsonVersion + "\n"
                  + " Found:\n" + _existingJsonVersion);
        }
        final HashMap<String, h.v.a0.d.a> _columnsGigaPack = new HashMap<String, h.v.a0.d.a>(8);
        _columnsGigaPack.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsGigaPack.put("version", new h.v.a0.d.a("version", "INTEGER", true, 0, null, 1));
        _columnsGigaPack.put("sku", new h.v.a0.d.a("sku", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("skuFirstOpen", new h.v.a0.d.a("skuFirstOpen", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("skuInfo", new h.v.a0.d.a("skuInfo", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("packName", new h.v.a0.d.a("packName", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("megaPackIds", new h.v.a0.d.a("megaPackIds", "TEXT", true, 0, null, 1));
        _columnsGigaPack.put("isBought", new h.v.a0.d.a("isBought", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysGigaPack = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesGigaPack = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoGigaPack = new h.v.a0.d("gigaPack", _columnsGigaPack, _foreignKeysGigaPack, _indicesGigaPack);
        final h.v.a0.d _existingGigaPack = h.v.a0.d.a(_db, "gigaPack");
        if (! _infoGigaPack.equals(_existingGigaPack)) {
          return new s.b(false, "gigaPack(pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel).\n"
                  + " Expected:\n" + _infoGigaPack + "\n"
                  + " Found:\n" + _existingGigaPack);
        }
        final HashMap<String, h.v.a0.d.a> _columnsMegaPack = new HashMap<String, h.v.a0.d.a>(6);
        _columnsMegaPack.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsMegaPack.put("version", new h.v.a0.d.a("version", "INTEGER", true, 0, null, 1));
        _columnsMegaPack.put("sku", new h.v.a0.d.a("sku", "TEXT", true, 0, null, 1));
        _columnsMegaPack.put("packName", new h.v.a0.d.a("packName", "TEXT", true, 0, null, 1));
        _columnsMegaPack.put("basicPackIds", new h.v.a0.d.a("basicPackIds", "TEXT", true, 0, null, 1));
        _columnsMegaPack.put("isBought", new h.v.a0.d.a("isBought", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysMegaPack = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesMegaPack = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoMegaPack = new h.v.a0.d("megaPack", _columnsMegaPack, _foreignKeysMegaPack, _indicesMegaPack);
        final h.v.a0.d _existingMegaPack = h.v.a0.d.a(_db, "megaPack");
        if (! _infoMegaPack.equals(_existingMegaPack)) {
          return new s.b(false, "megaPack(pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel).\n"
                  + " Expected:\n" + _infoMegaPack + "\n"
                  + " Found:\n" + _existingMegaPack);
        }
        final HashMap<String, h.v.a0.d.a> _columnsBasicPack = new HashMap<String, h.v.a0.d.a>(6);
        _columnsBasicPack.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsBasicPack.put("version", new h.v.a0.d.a("version", "INTEGER", true, 0, null, 1));
        _columnsBasicPack.put("sku", new h.v.a0.d.a("sku", "TEXT", true, 0, null, 1));
        _columnsBasicPack.put("packName", new h.v.a0.d.a("packName", "TEXT", true, 0, null, 1));
        _columnsBasicPack.put("loopIds", new h.v.a0.d.a("loopIds", "TEXT", true, 0, null, 1));
        _columnsBasicPack.put("isBought", new h.v.a0.d.a("isBought", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysBasicPack = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesBasicPack = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoBasicPack = new h.v.a0.d("basicPack", _columnsBasicPack, _foreignKeysBasicPack, _indicesBasicPack);
        final h.v.a0.d _existingBasicPack = h.v.a0.d.a(_db, "basicPack");
        if (! _infoBasicPack.equals(_existingBasicPack)) {
          return new s.b(false, "basicPack(pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel).\n"
                  + " Expected:\n" + _infoBasicPack + "\n"
                  + " Found:\n" + _existingBasicPack);
        }
        final HashMap<String, h.v.a0.d.a> _columnsShopFilters = new HashMap<String, h.v.a0.d.a>(6);
        _columnsShopFilters.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsShopFilters.put("measure", new h.v.a0.d.a("measure", "TEXT", true, 0, null, 1));
        _columnsShopFilters.put("minBpm", new h.v.a0.d.a("minBpm", "INTEGER", true, 0, null, 1));
        _columnsShopFilters.put("maxBpm", new h.v.a0.d.a("maxBpm", "INTEGER", true, 0, null, 1));
        _columnsShopFilters.put("tempo", new h.v.a0.d.a("tempo", "TEXT", true, 0, null, 1));
        _columnsShopFilters.put("genre", new h.v.a0.d.a("genre", "TEXT", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysShopFilters = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesShopFilters = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoShopFilters = new h.v.a0.d("shopFilters", _columnsShopFilters, _foreignKeysShopFilters, _indicesShopFilters);
        final h.v.a0.d _existingShopFilters = h.v.a0.d.a(_db, "shopFilters");
        if (! _infoShopFilters.equals(_existingShopFilters)) {
          return new s.b(false, "shopFilters(pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel).\n"
                  + " Expected:\n" + _infoShopFilters + "\n"
                  + " Found:\n" + _existingShopFilters);
        }
        final HashMap<String, h.v.a0.d.a> _columnsShopJsonVersion = new HashMap<String, h.v.a0.d.a>(2);
        _columnsShopJsonVersion.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsShopJsonVersion.put("lastJsonVersion", new h.v.a0.d.a("lastJsonVersion", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysShopJsonVersion = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesShopJsonVersion = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoShopJsonVersion = new h.v.a0.d("shop_json_version", _columnsShopJsonVersion, _foreignKeysShopJsonVersion, _indicesShopJsonVersion);
        final h.v.a0.d _existingShopJsonVersion = h.v.a0.d.a(_db, "shop_json_version");
        if (! _infoShopJsonVersion.equals(_existingShopJsonVersion)) {
          return new s.b(false, "shop_json_version(pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel).\n"
                  + " Expected:\n" + _infoShopJsonVersion + "\n"
                  + " Found:\n" + _existingShopJsonVersion);
        }
        final HashMap<String, h.v.a0.d.a> _columnsShopFirstOpen = new HashMap<String, h.v.a0.d.a>(2);
        _columnsShopFirstOpen.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsShopFirstOpen.put("date", new h.v.a0.d.a("date", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysShopFirstOpen = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesShopFirstOpen = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoShopFirstOpen = new h.v.a0.d("shop_first_open", _columnsShopFirstOpen, _foreignKeysShopFirstOpen, _indicesShopFirstOpen);
        final h.v.a0.d _existingShopFirstOpen = h.v.a0.d.a(_db, "shop_first_open");
        if (! _infoShopFirstOpen.equals(_existingShopFirstOpen)) {
          return new s.b(false, "shop_first_open(pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel).\n"
                  + " Expected:\n" + _infoShopFirstOpen + "\n"
                  + " Found:\n" + _existingShopFirstOpen);
        }
        final HashMap<String, h.v.a0.d.a> _columnsFirstOpen = new HashMap<String, h.v.a0.d.a>(2);
        _columnsFirstOpen.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsFirstOpen.put("date", new h.v.a0.d.a("date", "INTEGER", true, 0, null, 1));
        final HashSet<h.v.a0.d.b> _foreignKeysFirstOpen = new HashSet<h.v.a0.d.b>(0);
        final HashSet<h.v.a0.d.d_2> _indicesFirstOpen = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoFirstOpen = new h.v.a0.d("first_open", _columnsFirstOpen, _foreignKeysFirstOpen, _indicesFirstOpen);
        final h.v.a0.d _existingFirstOpen = h.v.a0.d.a(_db, "first_open");
        if (! _infoFirstOpen.equals(_existingFirstOpen)) {
          return new s.b(false, "first_open(pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel).\n"
                  + " Expected:\n" + _infoFirstOpen + "\n"
                  + " Found:\n" + _existingFirstOpen);
        }
        // Success is returned only once all sixteen tables have matched.
        return new s.b(true, null);
      }

      @Override
      public void onPostMigrate(h.x.a.b _db) {
      }
    }, "30173cb966c7f4b4d6b01f9b3649789c", "7f8ef7078630686ac378ed184e915df8");
    // The context is checked before the open helper is built. A null context fails here with
    // IllegalArgumentException rather than later, when the database is first opened.
    final Context _context = config.b;
    final String _name = config.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final h.x.a.c_2.b _sqliteConfig = new h.x.a.c_2.b(_context, _name, _openCallback);
    return config.a.a(_sqliteConfig);
  }

  /**
   * The tracker is given no shadow tables and no views. Its list of observed tables must match the
   * tables created above, or changes to a missing table will not notify observers.
   */
  @Override
  public j_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new j_2(this, _shadowTablesMap, _viewTables, "loops","filters","last_loop","reward_ad","settings","sort","arrangement","last_arr","json_version","gigaPack","megaPack","basicPack","shopFilters","shop_json_version","shop_first_open","first_open");
  }

  /**
   * Empties every entity table but keeps the tables themselves and room_master_table.
   */
  @Override
  public void clearAllTables() {
    // Checked first, so a call from the main thread fails before any data is touched.
    super.assertNotMainThread();
    final h.x.a.b _db = super.getOpenHelper().b();
    final h.x.a.g.a _database = (h.x.a.g.a) _db;
    // All sixteen deletes share one transaction. If any statement throws, setTransactionSuccessful
    // is never reached and endTransaction rolls back every delete.
    try {
      super.beginTransaction();
      // No table declares foreign keys, so the order of these deletes does not matter. DELETE does
      // not reset the AUTOINCREMENT counter for arrangement, so new arrIds continue above the
      // highest id handed out before the clear.
      _database.a.execSQL("DELETE FROM `loops`");
      _database.a.execSQL("DELETE FROM `filters`");
      _database.a.execSQL("DELETE FROM `last_loop`");
      _database.a.execSQL("DELETE FROM `reward_ad`");
      _database.a.execSQL("DELETE FROM `settings`");
      _database.a.execSQL("DELETE FROM `sort`");
      _database.a.execSQL("DELETE FROM `arrangement`");
      _database.a.execSQL("DELETE FROM `last_arr`");
      _database.a.execSQL("DELETE FROM `json_version`");
      _database.a.execSQL("DELETE FROM `gigaPack`");
      _database.a.execSQL("DELETE FROM `megaPack`");
      _database.a.execSQL("DELETE FROM `basicPack`");
      _database.a.execSQL("DELETE FROM `shopFilters`");
      _database.a.execSQL("DELETE FROM `shop_json_version`");
      _database.a.execSQL("DELETE FROM `shop_first_open`");
      _database.a.execSQL("DELETE FROM `first_open`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs. The checkpoint and the conditional VACUUM after it also run
      // when the deletes failed and were rolled back. The cursor from the checkpoint is closed at
      // once because its result is not used.
      super.endTransaction();
      // Checkpoint the WAL, then reclaim space unless still inside a transaction.
      _database.e(new h.x.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      if (!_database.b()) {
        _database.a.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked creation. The first null test skips the lock once the DAO exists. The second
   * test, inside the lock, makes sure two racing threads build only one instance. All getters lock
   * on this, so they serialise with each other only while a DAO is first being created.
   */
  @Override
  public LoopModelDao loopModelDao() {
    if (_loopModelDao != null) {
      return _loopModelDao;
    } else {
      synchronized(this) {
        if(_loopModelDao == null) {
          _loopModelDao = new LoopModelDao_Impl(this);
        }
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

  /**
   * The method name rewardsDao differs from the field _rewardAdDao, but they refer to the same
   * DAO.
   */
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

  /**
   * The method name loopsJsonVersion has no Dao suffix. It returns _loopsJsonVersionDao.
   */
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

  /**
   * The method name shopJsonVersionDao returns the field _shopVersionDao, whose DAO backs the
   * shop_json_version table.
   */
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
