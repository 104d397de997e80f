/*
 * Stores and loads the shop filter settings in the shopFilters table: two integer BPM bounds plus
 * three list columns (measure, tempo, genre). One ListStringConverter turns those lists into
 * strings on write and back into SelectableString lists on read. insertShopFilters writes through
 * the shared adapter in a transaction. Reads come either once, as a suspend call, or as LiveData
 * that re-runs the same query each time the invalidation tracker reports a change to shopFilters.
 * Both read paths map only the first row and yield null for an empty table.
 */
package pl.weldevo.drumloops.shop.filters.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pl.weldevo.drumloops.filters.model.ListStringConverter;
import pl.weldevo.drumloops.filters.model.SelectableString;

public final class ShopFiltersDao_Impl implements ShopFiltersDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ShopFiltersModel> __insertionAdapterOfShopFiltersModel;

  /**
   * A single converter instance serves bind and both read paths, so writing and reading the list
   * columns go through the same object.
   */
  public final ListStringConverter __listStringConverter = new ListStringConverter();

  public ShopFiltersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopFiltersModel = new EntityInsertionAdapter<ShopFiltersModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites any row with the same id; each of the three list columns is stored
        // as one string.
        return "INSERT OR REPLACE INTO `shopFilters` (`id`,`measure`,`minBpm`,`maxBpm`,`tempo`,`genre`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopFiltersModel value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // When the converter returns null for a list, the column is written with bindNull rather
        // than passing null to bindString.
        _tmp = __listStringConverter.fromOptionValuesList$app_guitarPlayRelease(value.getMeasure());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The BPM bounds are plain integers at positions 3 and 4, between the measure and tempo
        // strings, matching the column order in the query.
        stmt.bindLong(3, value.getMinBpm());
        stmt.bindLong(4, value.getMaxBpm());
        final String _tmp_1;
        _tmp_1 = __listStringConverter.fromOptionValuesList$app_guitarPlayRelease(value.getTempo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __listStringConverter.fromOptionValuesList$app_guitarPlayRelease(value.getGenre());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
      }
    };
  }

  @Override
  public LiveData<ShopFiltersModel> getLiveShopFiltersModel() {
    final String _sql = "SELECT * FROM shopFilters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the shopFilters table and calls the Callable again whenever that table
    // is invalidated; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shopFilters"}, false, new Callable<ShopFiltersModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public ShopFiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if a column is missing, instead of handing back an
          // index that would break the reads below.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
          final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final ShopFiltersModel _result;
          if(_cursor.moveToFirst()) {
            final List<SelectableString> _tmpMeasure;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMeasure);
            // The raw string, which may be null, goes to the converter, which rebuilds the
            // SelectableString list; the same happens for tempo and genre.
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
            // The constructor takes every column except id, which is set afterwards from the same
            // row.
            _result = new ShopFiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement has to stay alive for the next
          // invalidation.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getShopFiltersModel(Continuation<? super ShopFiltersModel> continuation) {
    final String _sql = "SELECT * FROM shopFilters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A one-shot read: false means Room does not run it as a transaction, and the result resumes
    // the suspended caller.
    return CoroutinesRoom.execute(__db, false, new Callable<ShopFiltersModel>() {
      @Override
      public ShopFiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
          final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final ShopFiltersModel _result;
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
            _result = new ShopFiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData path, this statement serves a single query, so it is released
          // right after the cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertShopFilters(final ShopFiltersModel shopFiltersModel,
      Continuation<? super Unit> continuation) {
    // The true flag makes this a transactional call, so the replace is committed by endTransaction
    // only after setTransactionSuccessful has been reached.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfShopFiltersModel.insert(shopFiltersModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
