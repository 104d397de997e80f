/*
 * Records one shop first-open timestamp in the shop_first_open table and reads it back through
 * Room. The constructor's insertion adapter binds id and date into an INSERT OR REPLACE statement.
 * insertShopFirstOpen runs that adapter in a transaction. getShopFirstOpenModel builds a model
 * from the first row of a full-table select, or returns null when the table is empty.
 */
package pl.weldevo.drumloops.utils.model.shop.first;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ShopFirstOpenDao_Impl implements ShopFirstOpenDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ShopFirstOpenModel> __insertionAdapterOfShopFirstOpenModel;

  public ShopFirstOpenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopFirstOpenModel = new EntityInsertionAdapter<ShopFirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        // Saving again with an id that already exists replaces that row's date, so the stored
        // value can be overwritten by later calls.
        return "INSERT OR REPLACE INTO `shop_first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopFirstOpenModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
      }
    };
  }

  @Override
  public void insertShopFirstOpen(ShopFirstOpenModel shopFirstOpenModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is never marked successful and endTransaction rolls
      // it back.
      __insertionAdapterOfShopFirstOpenModel.insert(shopFirstOpenModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopFirstOpenModel getShopFirstOpenModel() {
    final String _sql = "SELECT * FROM shop_first_open";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final ShopFirstOpenModel _result;
      // With no ORDER BY, only the first row SQLite returns is mapped, and an empty table yields
      // null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        // The date is read with getLong, so the full 64-bit value is kept, while id goes through
        // getInt.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new ShopFirstOpenModel(_tmpId,_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Releasing the statement returns it to Room's query pool; this runs even if reading the row
      // fails.
      _cursor.close();
      _statement.release();
    }
  }
}
