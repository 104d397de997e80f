/*
 * Keeps the app's settings record in the Room table `settings`, which holds an id and a
 * keepOnScreen flag. The write suspends and runs in a transaction, and it replaces any row with
 * the same id. The read is a LiveData that Room refreshes whenever the `settings` table changes.
 * The flag is stored as 1 or 0 and read back as true for any non-zero value.
 */
package pl.weldevo.drumloops.menu.settings;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SettingsDao_Impl implements SettingsDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SettingsModel> __insertionAdapterOfSettingsModel;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingsModel = new EntityInsertionAdapter<SettingsModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, calling insertOrUpdateSettings again with the same id overwrites the
        // row, which is what lets this method also act as an update.
        return "INSERT OR REPLACE INTO `settings` (`id`,`keepOnScreen`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingsModel value) {
        stmt.bindLong(1, value.getId());
        // SQLite has no boolean type, so true is bound as 1 and false as 0.
        final int _tmp = value.getKeepOnScreen() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public Object insertOrUpdateSettings(final SettingsModel settings,
      final Continuation<? super Unit> $completion) {
    // With true as the second argument, Room treats the work as a transaction: the callable runs
    // off the caller's thread and the coroutine resumes when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSettingsModel.insert(settings);
          // Marked successful only after the insert returns, so an exception rolls the write back
          // in the finally block.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<SettingsModel> getSettings() {
    final String _sql = "SELECT * FROM settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"settings"}, false, new Callable<SettingsModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public SettingsModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKeepOnScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "keepOnScreen");
          final SettingsModel _result;
          // Only the first row counts. With no saved settings, observers receive null rather than
          // a default model.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpKeepOnScreen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfKeepOnScreen);
            // Any non-zero value reads as true, so 1 written by the adapter above comes back as
            // true and 0 as false.
            _tmpKeepOnScreen = _tmp != 0;
            _result = new SettingsModel(_tmpId,_tmpKeepOnScreen);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
