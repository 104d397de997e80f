/*
 * Stores and reads the single sort choice in the Room table `sort`. The write blocks the calling
 * thread inside its own transaction and replaces any row with the same id. The read is a LiveData
 * that Room re-queries whenever the `sort` table changes. A TypeEnumConverter turns the Sort value
 * into a string column and back.
 */
package pl.weldevo.drumloops.loops.sort.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;

import pl.weldevo.drumloops.loops.sort.model.Sort;
import pl.weldevo.drumloops.loops.sort.model.SortModel;
import pl.weldevo.drumloops.loops.sort.model.TypeEnumConverter;

public final class SortDao_Impl implements SortDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SortModel> __insertionAdapterOfSortModel;

  public final TypeEnumConverter __typeEnumConverter = new TypeEnumConverter();

  public SortDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSortModel = new EntityInsertionAdapter<SortModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets one method both create the row and update it when the id already exists.
        return "INSERT OR REPLACE INTO `sort` (`id`,`sortBy`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SortModel value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = __typeEnumConverter.fromEnum(value.getSortBy());
        // A null string from fromEnum is bound as SQL NULL, because bindString cannot take null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insertOrUpdateSortModel(final SortModel sortModel) {
    // Room check that rejects this blocking call when it is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSortModel.insert(sortModel);
      // This is reached only if the insert did not throw, so a failure leaves the table unchanged
      // when endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<SortModel> getSortModel() {
    final String _sql = "SELECT * FROM sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sort"}, false, new Callable<SortModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public SortModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sortBy");
          final SortModel _result;
          // Only the first row is read. An empty table delivers null to observers, so they must
          // handle a missing sort choice.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Sort _tmpSortBy;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSortBy);
            // The stored string, which may be null, is passed to the converter unchanged.
            _tmpSortBy = __typeEnumConverter.toEnum(_tmp);
            _result = new SortModel(_tmpId,_tmpSortBy);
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
