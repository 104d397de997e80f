/*
 * Keeps a shop JSON version number in the shop_json_version table and reads it back through Room.
 * The constructor builds an insertion adapter whose INSERT OR REPLACE statement binds id and
 * lastJsonVersion from the model. insertShopJsonVersion runs that adapter inside a transaction.
 * getLastShopJsonVersion turns the first row of a full-table select back into a model, or returns
 * null when the table has no rows.
 */
package pl.weldevo.drumloops.utils.model.shop;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ShopVersionDao_Impl implements ShopVersionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ShopVersionRoomModel> __insertionAdapterOfShopVersionRoomModel;

  public ShopVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE overwrites a row whose id already exists, so saving the same id again updates the
    // version in place and does not fail on the primary key.
    this.__insertionAdapterOfShopVersionRoomModel = new EntityInsertionAdapter<ShopVersionRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shop_json_version` (`id`,`lastJsonVersion`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopVersionRoomModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastJsonVersion());
      }
    };
  }

  @Override
  public void insertShopJsonVersion(ShopVersionRoomModel lastShopJsonVersion) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if it returns normally; if it throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopVersionRoomModel.insert(lastShopJsonVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopVersionRoomModel getLastShopJsonVersion() {
    final String _sql = "SELECT * FROM shop_json_version";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name, so the mapping does not depend on column order; a
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastJsonVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastJsonVersion");
      final ShopVersionRoomModel _result;
      // Only the first row is used and the query has no ORDER BY, so if several ids were stored,
      // which version comes back is up to SQLite's row order.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpLastJsonVersion;
        _tmpLastJsonVersion = _cursor.getInt(_cursorIndexOfLastJsonVersion);
        _result = new ShopVersionRoomModel(_tmpId,_tmpLastJsonVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
