/*
 * Defines the Room database for the WeldevoSkuDetails and purchase_table tables and hands out the
 * store objects that work on it. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, opens and validates the schema, then asks the configured factory for the SQLite open
 * helper. createInvalidationTracker registers both tables for change notification. clearAllTables
 * empties them and compacts the file. The two accessor methods build their store objects on first
 * use and cache them in volatile fields, and any callbacks in mCallbacks are told about create,
 * open and destructive migration.
 */
package pl.weldevo.gms.payments;

import android.content.Context;

import app.billing.BillingMarker;
import app.billing.LocalBillingDao;
import app.billing.PurchaseStore;
import app.billing.local.dao.PurchaseStoreImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database holding the WeldevoSkuDetails and purchase_table tables.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Volatile so that the unlocked read in skuDetailsDao() sees a fully built PurchaseStoreImpl
   * once another thread has assigned it.
   */
  public volatile PurchaseStore purchaseDao;

  /**
   * Cached LocalBillingDao returned by purchaseDao(); volatile for the same unlocked first check.
   */
  public volatile BillingMarker skuDetailsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version that RoomOpenHelper compares with the stored database version to
    // decide whether migration is needed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // sku is the primary key, and besides it only isNoAds is NOT NULL; every other column,
        // including the INTEGER priceAmountMicros, may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WeldevoSkuDetails` (`sku` TEXT NOT NULL, `type` TEXT, `isNoAds` INTEGER NOT NULL, `price` TEXT, `priceAmountMicros` INTEGER, `priceCurrencyCode` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
        // room_master_table holds the identity hash that RoomOpenHelper checks on later opens
        // against the hash passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f5c30d0466c520750fbcb661eb068d1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table stays, and callbacks then hear
        // of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `WeldevoSkuDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored on the base class, and the invalidation tracker is set up
        // on it before user callbacks run, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Full-text-search sync triggers are dropped before migrations run, as Room's DBUtil
        // requires.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWeldevoSkuDetails = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments give name, type, not-null flag and primary key position; sku is
        // position 1, and 0 marks a column outside the key.
        _columnsWeldevoSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsWeldevoSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("isNoAds", new TableInfo.Column("isNoAds", "INTEGER", true, 0, null, 1));
        _columnsWeldevoSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceAmountMicros", new TableInfo.Column("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceCurrencyCode", new TableInfo.Column("priceCurrencyCode", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWeldevoSkuDetails = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWeldevoSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeldevoSkuDetails = new TableInfo("WeldevoSkuDetails", _columnsWeldevoSkuDetails, _foreignKeysWeldevoSkuDetails, _indicesWeldevoSkuDetails);
        final TableInfo _existingWeldevoSkuDetails = TableInfo.read(_db, "WeldevoSkuDetails");
        // TableInfo equality compares columns, foreign keys and indices; on a mismatch, validation
        // fails with the expected and found layouts, and RoomOpenHelper refuses to open the
        // database.
        if (! _infoWeldevoSkuDetails.equals(_existingWeldevoSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "WeldevoSkuDetails(pl.weldevo.coreapi.payments.model.WeldevoSkuDetails).\n"
                  + " Expected:\n" + _infoWeldevoSkuDetails + "\n"
                  + " Found:\n" + _existingWeldevoSkuDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchaseTable = new HashMap<String, TableInfo.Column>(2);
        _columnsPurchaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPurchaseTable.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysPurchaseTable = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesPurchaseTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final TableInfo _existingPurchaseTable = TableInfo.read(_db, "purchase_table");
        // Tables are checked in order and the first mismatch is returned, so purchase_table is
        // inspected only when WeldevoSkuDetails matched.
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_table(pl.weldevo.gms.payments.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f5c30d0466c520750fbcb661eb068d1", "91f7d87c260b723a235961f469621fe8");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected here, after the callback is built but before any open helper
    // exists.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The configured factory supplies the actual SQLite open helper, with the callback above
    // handling schema work.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are listed so observers of either one are notified of writes; there are no
    // shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WeldevoSkuDetails", "purchase_table");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread is rejected before the database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either fails the rollback leaves both tables as
      // they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WeldevoSkuDetails`");
      _db.execSQL("DELETE FROM `purchase_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file.
      // VACUUM then reclaims space, but only when no outer transaction is still open, since SQLite
      // does not allow VACUUM inside a transaction.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PurchaseStore skuDetailsDao() {
    // The fast path reads the volatile field without taking the lock.
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        // This second check under the lock stops two racing threads from each creating a
        // PurchaseStoreImpl.
        if(purchaseDao == null) {
          purchaseDao = new PurchaseStoreImpl(this);
        }
        return purchaseDao;
      }
    }
  }

  @Override
  public BillingMarker purchaseDao() {
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        // The LocalBillingDao is created under the same lock as the other store, so at most one
        // instance is assigned.
        if(skuDetailsDao == null) {
          skuDetailsDao = new LocalBillingDao(this);
        }
        return skuDetailsDao;
      }
    }
  }
}
