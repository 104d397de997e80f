/*
 * Records and reads a first-open entry, an id plus a long date, in the first_open table with
 * blocking calls on the caller's thread. The write uses INSERT OR IGNORE, so once a row exists for
 * an id, later inserts with that id keep the stored date. getFirstOpenModel returns the first row,
 * or null when the table is empty.
 */
package pl.weldevo.drumloops.utils.model.firstopen;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FirstOpenDao_Impl implements FirstOpenDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FirstOpenModel> __insertionAdapterOfFirstOpenModel;

  public FirstOpenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirstOpenModel = new EntityInsertionAdapter<FirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a conflicting insert: with (1, 500) stored, inserting (1, 900) leaves
        // (1, 500).
        return "INSERT OR IGNORE INTO `first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstOpenModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
      }
    };
  }

  @Override
  public FirstOpenModel getFirstOpenModel() {
    final String _sql = "SELECT * FROM first_open";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking call is not made inside a coroutine transaction; it throws
    // there instead of running the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final FirstOpenModel _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        // The date is read with getLong to match bindLong, so values beyond the int range survive
        // the round trip.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new FirstOpenModel(_tmpId,_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertFirstOpen(final FirstOpenModel firstOpenModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict ignored by OR IGNORE still lets the transaction commit normally.
      __insertionAdapterOfFirstOpenModel.insert(firstOpenModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
