/*
 * Stores and reads purchases in purchase_table through Room. insert and deleteAll each run one
 * statement inside a transaction. getPurchases returns LiveData that rebuilds every row into a
 * CachedPurchase whose counter is the row id.
 */
package app.billing.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.billing.CachedPurchase;
import app.billing.PurchaseStore;

/**
 * Room DAO for purchase_table. The data column holds the purchase's original JSON.
 */
public final class PurchaseStoreImpl implements PurchaseStore {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CachedPurchase> __insertionAdapterOfCachedPurchase;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurchaseStoreImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedPurchase = new EntityInsertionAdapter<CachedPurchase>(__db) {
      @Override
      public String createQuery() {
        // A counter of 0 becomes NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `purchase_table` (`id`,`data`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPurchase value) {
        // A counter of 0 lets SQLite pick the id, while any other value replaces the row with that
        // id, e.g. counter 3 overwrites row 3.
        stmt.bindLong(1, value.getCounter());
        // Only the original JSON is stored, and the purchase is rebuilt from it on read.
        stmt.bindString(2, value.getData().getOriginalJson());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM purchase_table";
      }
    };
  }

  @Override
  public void insert(final CachedPurchase purchase) {
    __db.assertNotSuspendingTransaction();
    // Either the row is written or, on an exception, the transaction ends without being marked
    // successful and is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCachedPurchase.insert(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so it is acquired here and released in finally
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CachedPurchase>> getPurchases() {
    final String _sql = "SELECT * FROM purchase_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever purchase_table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"purchase_table"}, false, new Callable<List<CachedPurchase>>() {
      @Override
      public void finalize() {
        // The query object is released only when this callable is garbage collected, since the
        // LiveData may rerun it at any time.
        _statement.release();
      }

      @Override
      public List<CachedPurchase> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          // getCount sizes the list up front, and an empty table gives an empty list.
          final List<CachedPurchase> _result = new ArrayList<CachedPurchase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Each row becomes a Purchase rebuilt from its stored JSON.
            final CachedPurchase _item = new CachedPurchase(new Purchase(_cursor.getString(_cursorIndexOfData), ""));
            // The row id goes back into the counter, so inserting this item again replaces its row
            // instead of adding one.
            _item.setCounter(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
