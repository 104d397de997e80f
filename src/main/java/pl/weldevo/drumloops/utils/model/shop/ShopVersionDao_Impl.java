package pl.weldevo.drumloops.utils.model.shop;

import android.database.Cursor;

import g.a.b.a.a;

import h.v.a0.b;
import h.v.f_2;
import h.v.l_2;
import h.v.t;
import h.x.a.g.e;

/**
 * DAO over the shop_json_version table, which holds an id and the last JSON version. Every call
 * goes through the one __db passed in.
 */
public final class ShopVersionDao_Impl implements ShopVersionDao {
  public final l_2 __db;

  public final f_2<ShopVersionRoomModel> __insertionAdapterOfShopVersionRoomModel;

  public ShopVersionDao_Impl(l_2 __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row whose id already exists instead of failing, so saving
    // again under the same id keeps a single row.
    this.__insertionAdapterOfShopVersionRoomModel = new f_2<ShopVersionRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shop_json_version` (`id`,`lastJsonVersion`) VALUES (?,?)";
      }

      @Override
      public void bind(h.x.a.f_2 stmt, ShopVersionRoomModel value) {
        ((e) stmt).a.bindLong(1, value.getId());
        ((e) stmt).a.bindLong(2, value.getLastJsonVersion());
      }
    };
  }

  @Override
  public void insertShopJsonVersion(ShopVersionRoomModel lastShopJsonVersion) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and the endTransaction in finally
    // rolls the write back.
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
    final t _statement = t.e(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.I(_cursor, "id");
      final int _cursorIndexOfLastJsonVersion = a.I(_cursor, "lastJsonVersion");
      final ShopVersionRoomModel _result;
      // Only the first row is read and any others are ignored. An empty table gives null, so
      // callers must handle a missing version.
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
      // Runs even when reading a column throws, so the cursor is never left open.
      _cursor.close();
      _statement.j();
    }
  }
}
