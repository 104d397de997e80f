/*
 * Keeps the last loops JSON version number in the json_version table, with a blocking read and a
 * blocking write. insertJsonVersion uses INSERT OR REPLACE inside a transaction, so writing the
 * same id again overwrites the stored version. getLastJsonVersion maps the first row, or returns
 * null when nothing has been stored yet.
 */
package pl.weldevo.drumloops.utils.model.loop;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LoopsJsonVersionDao_Impl implements LoopsJsonVersionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LoopsJsonVersionModel> __insertionAdapterOfLoopsJsonVersionModel;

  public LoopsJsonVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoopsJsonVersionModel = new EntityInsertionAdapter<LoopsJsonVersionModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites on an id conflict: with (1, 3) stored, inserting (1, 4) leaves (1,
        // 4).
        return "INSERT OR REPLACE INTO `json_version` (`id`,`lastJsonVersion`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoopsJsonVersionModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastJsonVersion());
      }
    };
  }

  @Override
  public LoopsJsonVersionModel getLastJsonVersion() {
    final String _sql = "SELECT * FROM json_version";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called inside a coroutine transaction, because this method blocks its thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastJsonVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastJsonVersion");
      final LoopsJsonVersionModel _result;
      // An empty table gives null, so callers must handle the case where no version has been saved
      // yet.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpLastJsonVersion;
        // The version is bound with bindLong but read back with getInt, so the model keeps it as
        // an int.
        _tmpLastJsonVersion = _cursor.getInt(_cursorIndexOfLastJsonVersion);
        _result = new LoopsJsonVersionModel(_tmpId,_tmpLastJsonVersion);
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
  public void insertJsonVersion(final LoopsJsonVersionModel loopsJsonVersionModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoopsJsonVersionModel.insert(loopsJsonVersionModel);
      // Marks the write as successful; without this, endTransaction in the finally block rolls the
      // replace back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
