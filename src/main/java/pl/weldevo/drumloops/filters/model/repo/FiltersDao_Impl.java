/*
 * Stores and reads a single filter record in the Room table `filters` and offers it in two forms:
 * a suspending one-shot read and a LiveData that stays current. The insertion adapter and both
 * readers use the same converter instance. Each list column goes through that converter to and
 * from one string column. Each boolean column is stored as an integer 1 or 0. Writes replace any
 * row that has the same id, and readers take only the first row the cursor returns, or null when
 * the table is empty.
 */
package pl.weldevo.drumloops.filters.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pl.weldevo.drumloops.filters.model.FiltersModel;
import pl.weldevo.drumloops.filters.model.ListStringConverter;
import pl.weldevo.drumloops.filters.model.SelectableString;

public final class FiltersDao_Impl implements FiltersDao {
  /**
   * Database used by every method here, both to run statements and to track changes to the
   * `filters` table.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert, so the INSERT statement is compiled
   * against this database only once.
   */
  public final EntityInsertionAdapter<FiltersModel> __insertionAdapterOfFiltersModel;

  /**
   * Converts the measure, tempo and genre lists in both directions, so the write path and the read
   * paths encode them the same way.
   */
  public final ListStringConverter __listStringConverter = new ListStringConverter();

  public FiltersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFiltersModel = new EntityInsertionAdapter<FiltersModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an existing id overwrite that row instead of failing, so
        // the same call serves as both insert and update.
        return "INSERT OR REPLACE INTO `filters` (`id`,`measure`,`minBpm`,`maxBpm`,`tempo`,`genre`,`isFavourite`,`isNew`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FiltersModel value) {
        // Placeholder positions 1 to 8 must follow the column order in the query above; moving a
        // column in one place but not the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        final String _tmp = __listStringConverter.fromOptionValuesList$app_guitarPlayRelease(value.getMeasure());
        // A null from the converter is bound as SQL NULL, because bindString cannot take null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getMinBpm());
        stmt.bindLong(4, value.getMaxBpm());
        final String _tmp_1 = __listStringConverter.fromOptionValuesList$app_guitarPlayRelease(value.getTempo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = __listStringConverter.fromOptionValuesList$app_guitarPlayRelease(value.getGenre());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // Booleans are written as 1 or 0, and the readers turn any non-zero value back into true.
        final int _tmp_3 = value.isFavourite() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4 = value.isNew() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
      }
    };
  }

  @Override
  public Object insertFilters(final FiltersModel filters, final Continuation<? super Unit> $completion) {
    // The second argument marks this work as a transaction, so Room runs the callable off the
    // caller's thread and resumes the coroutine when the insert is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // setTransactionSuccessful runs only if the insert did not throw, so a failed insert is
          // rolled back by endTransaction in the finally block.
          __insertionAdapterOfFiltersModel.insert(filters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object filtersModel(final Continuation<? super FiltersModel> $completion) {
    final String _sql = "SELECT *  FROM filters";
    // Acquired outside the callable but released in its finally block, so each call to this method
    // uses its statement for exactly one query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<FiltersModel>() {
      @Override
      public FiltersModel call() throws Exception {
        // The query is not ordered and has no limit, so if more than one row exists, which one
        // comes first is left to SQLite.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name rather than assumed, so a missing column throws here
          // instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
          final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final FiltersModel _result;
          // Only the first row is mapped. An empty table resumes the caller with null rather than
          // throwing.
          if(_cursor.moveToFirst()) {
            final List<SelectableString> _tmpMeasure;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMeasure);
            _tmpMeasure = __listStringConverter.toOptionValuesList$app_guitarPlayRelease(_tmp);
            final int _tmpMinBpm;
            _tmpMinBpm = _cursor.getInt(_cursorIndexOfMinBpm);
            final int _tmpMaxBpm;
            _tmpMaxBpm = _cursor.getInt(_cursorIndexOfMaxBpm);
            final List<SelectableString> _tmpTempo;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTempo);
            _tmpTempo = __listStringConverter.toOptionValuesList$app_guitarPlayRelease(_tmp_1);
            final List<SelectableString> _tmpGenre;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGenre);
            _tmpGenre = __listStringConverter.toOptionValuesList$app_guitarPlayRelease(_tmp_2);
            final boolean _tmpIsFavourite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_3 != 0;
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_4 != 0;
            // The constructor takes no id, so setId is called afterwards. Without it the returned
            // model would keep whatever id FiltersModel gives by default.
            _result = new FiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre,_tmpIsFavourite,_tmpIsNew);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released with the cursor because this read happens only once.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<FiltersModel> getLiveFilters() {
    final String _sql = "SELECT *  FROM filters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable again whenever the `filters` table is invalidated, for example after
    // insertFilters. The LiveData therefore stays current without being re-requested.
    return __db.getInvalidationTracker().createLiveData(new String[]{"filters"}, false, new Callable<FiltersModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public FiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
          final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final FiltersModel _result;
          if(_cursor.moveToFirst()) {
            final List<SelectableString> _tmpMeasure;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMeasure);
            _tmpMeasure = __listStringConverter.toOptionValuesList$app_guitarPlayRelease(_tmp);
            final int _tmpMinBpm;
            _tmpMinBpm = _cursor.getInt(_cursorIndexOfMinBpm);
            final int _tmpMaxBpm;
            _tmpMaxBpm = _cursor.getInt(_cursorIndexOfMaxBpm);
            final List<SelectableString> _tmpTempo;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTempo);
            _tmpTempo = __listStringConverter.toOptionValuesList$app_guitarPlayRelease(_tmp_1);
            final List<SelectableString> _tmpGenre;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGenre);
            _tmpGenre = __listStringConverter.toOptionValuesList$app_guitarPlayRelease(_tmp_2);
            final boolean _tmpIsFavourite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_3 != 0;
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_4 != 0;
            _result = new FiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre,_tmpIsFavourite,_tmpIsNew);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; releasing the statement would break the next re-query.
          _cursor.close();
        }
      }
    });
  }
}
