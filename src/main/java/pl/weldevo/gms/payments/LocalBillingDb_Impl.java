package pl.weldevo.gms.payments;

import android.content.Context;

import app.billing.BillingMarker;
import app.billing.LocalBillingDao;
import app.billing.PurchaseStore;
import app.billing.local.dao.PurchaseStoreImpl;

import h.v.j_2;
import h.v.s;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database holding the WeldevoSkuDetails and purchase_table tables.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Volatile so the unsynchronized null check in the accessors sees a fully built instance
   * published by another thread.
   */
  public volatile PurchaseStore purchaseDao;

  public volatile BillingMarker skuDetailsDao;

  @Override
  public h.x.a.c_2 createOpenHelper(h.v.d configuration) {
    // The identity hash written into room_master_table in createAllTables must equal the first
    // hash passed with this callback. Any schema change needs both updated together.
    final s _openCallback = new s(configuration, new s.a(2) {
      @Override
      public void createAllTables(h.x.a.b _db) {
        ((h.x.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `WeldevoSkuDetails` (`sku` TEXT NOT NULL, `type` TEXT, `isNoAds` INTEGER NOT NULL, `price` TEXT, `priceAmountMicros` INTEGER, `priceCurrencyCode` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        ((h.x.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
        ((h.x.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((h.x.a.g.a) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f5c30d0466c520750fbcb661eb068d1')");
      }

      // Drops only the two entity tables; room_master_table is kept. Registered callbacks are
      // notified after the drop.
      @Override
      public void dropAllTables(h.x.a.b _db) {
        ((h.x.a.g.a) _db).a.execSQL("DROP TABLE IF EXISTS `WeldevoSkuDetails`");
        ((h.x.a.g.a) _db).a.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(h.x.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(h.x.a.b _db) {
        // mDatabase is set before the invalidation tracker and user callbacks run, so they see the
        // opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(h.x.a.b _db) {
        h.v.a0.b.a(_db);
      }

      @Override
      public void onPostMigrate(h.x.a.b _db) {
      }

      // Compares the expected columns of each table with what the file contains. The first
      // mismatch returns failure carrying both descriptions. Success is returned only when both
      // tables match.
      @Override
      public s.b onValidateSchema(h.x.a.b _db) {
        final HashMap<String, h.v.a0.d.a> _columnsWeldevoSkuDetails = new HashMap<String, h.v.a0.d.a>(9);
        _columnsWeldevoSkuDetails.put("sku", new h.v.a0.d.a("sku", "TEXT", true, 1, null, 1));
        _columnsWeldevoSkuDetails.put("type", new h.v.a0.d.a("type", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("isNoAds", new h.v.a0.d.a("isNoAds", "INTEGER", true, 0, null, 1));
        _columnsWeldevoSkuDetails.put("price", new h.v.a0.d.a("price", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceAmountMicros", new h.v.a0.d.a("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceCurrencyCode", new h.v.a0.d.a("priceCurrencyCode", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("title", new h.v.a0.d.a("title", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("description", new h.v.a0.d.a("description", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("originalJson", new h.v.a0.d.a("originalJson", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWeldevoSkuDetails = new HashSet(0);
        final HashSet<h.v.a0.d.d_2> _indicesWeldevoSkuDetails = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoWeldevoSkuDetails = new h.v.a0.d("WeldevoSkuDetails", _columnsWeldevoSkuDetails, _foreignKeysWeldevoSkuDetails, _indicesWeldevoSkuDetails);
        final h.v.a0.d _existingWeldevoSkuDetails = h.v.a0.d.a(_db, "WeldevoSkuDetails");
        if (! _infoWeldevoSkuDetails.equals(_existingWeldevoSkuDetails)) {
          return new s.b(false, "WeldevoSkuDetails(pl.weldevo.coreapi.payments.model.WeldevoSkuDetails).\n"
                  + " Expected:\n" + _infoWeldevoSkuDetails + "\n"
                  + " Found:\n" + _existingWeldevoSkuDetails);
        }
        final HashMap<String, h.v.a0.d.a> _columnsPurchaseTable = new HashMap<String, h.v.a0.d.a>(2);
        _columnsPurchaseTable.put("id", new h.v.a0.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsPurchaseTable.put("data", new h.v.a0.d.a("data", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysPurchaseTable = new HashSet(0);
        final HashSet<h.v.a0.d.d_2> _indicesPurchaseTable = new HashSet<h.v.a0.d.d_2>(0);
        final h.v.a0.d _infoPurchaseTable = new h.v.a0.d("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final h.v.a0.d _existingPurchaseTable = h.v.a0.d.a(_db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new s.b(false, "purchase_table(pl.weldevo.gms.payments.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        return new s.b(true, null);
      }
    }, "3f5c30d0466c520750fbcb661eb068d1", "91f7d87c260b723a235961f469621fe8");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context is rejected here before the open helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final h.x.a.c_2.b _sqliteConfig = new h.x.a.c_2.b(_context, _name, _openCallback);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public j_2 createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches exactly the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new j_2(this, _shadowTablesMap, _viewTables, "WeldevoSkuDetails", "purchase_table");
  }

  @Override
  public void clearAllTables() {
    // Both deletes share one transaction, so either both tables are emptied or neither is.
    super.assertNotMainThread();
    final h.x.a.b _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      ((h.x.a.g.a) _db).a.execSQL("DELETE FROM `WeldevoSkuDetails`");
      ((h.x.a.g.a) _db).a.execSQL("DELETE FROM `purchase_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      ((h.x.a.g.a) _db).e(new h.x.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      if (!((h.x.a.g.a) _db).b()) {
        ((h.x.a.g.a) _db).a.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PurchaseStore skuDetailsDao() {
    // Double-checked locking. Once set, the field is returned without locking. The recheck inside
    // the lock keeps racing threads from creating two instances.
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new PurchaseStoreImpl(this);
        }
        return purchaseDao;
      }
    }
  }

  @Override
  public BillingMarker purchaseDao() {
    // Same lazy pattern as above: only one instance is created, even under concurrent first calls.
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        if(skuDetailsDao == null) {
          skuDetailsDao = new LocalBillingDao(this);
        }
        return skuDetailsDao;
      }
    }
  }
}
