package pl.weldevo.drumloops.utils.model.shop.first;

import android.database.Cursor;

import g.a.b.a.a;

import h.v.a0.b;
import h.v.f_2;
import h.v.l_2;
import h.v.t;
import h.x.a.g.e;

/**
 * DAO over the shop_first_open table, which keeps an id and a date stored as a long.
 */
public final class ShopFirstOpenDao_Impl implements ShopFirstOpenDao {
  public final l_2 __db;

  public final f_2<ShopFirstOpenModel> __insertionAdapterOfShopFirstOpenModel;

  public ShopFirstOpenDao_Impl(l_2 __db) {
    this.__db = __db;
    // INSERT OR REPLACE replaces an existing row with the same id rather than failing, so repeated
    // saves never add a duplicate id.
    this.__insertionAdapterOfShopFirstOpenModel = new f_2<ShopFirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shop_first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(h.x.a.f_2 stmt, ShopFirstOpenModel value) {
        ((e) stmt).a.bindLong(1, value.getId());
        ((e) stmt).a.bindLong(2, value.getDate());
      }
    };
  }

  @Override
  public void insertShopFirstOpen(ShopFirstOpenModel shopFirstOpenModel) {
    __db.assertNotSuspendingTransaction();
    // The insert is wrapped in a transaction. Without setTransactionSuccessful, endTransaction
    // discards the write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopFirstOpenModel.insert(shopFirstOpenModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopFirstOpenModel getShopFirstOpenModel() {
    final String _sql = "SELECT * FROM shop_first_open";
    final t _statement = t.e(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.I(_cursor, "id");
      final int _cursorIndexOfDate = a.I(_cursor, "date");
      final ShopFirstOpenModel _result;
      // An empty table yields null, and only the first row is used if several exist.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        // The date is read with getLong so the full stored value is kept.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new ShopFirstOpenModel(_tmpId,_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.j();
    }
  }
}
