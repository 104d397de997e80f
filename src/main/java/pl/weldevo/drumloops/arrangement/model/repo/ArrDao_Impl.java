/*
 * Stores and loads arrangement rows, plus a pointer to the last played arrangement, in SQLite
 * through Room. The constructor builds four statement adapters once, and every write reuses them.
 * Each adapter pairs an SQL string with a bind method that fills its numbered parameters in column
 * order. All readers rebuild an ArrangementModel from the cursor the same way, and the loops list
 * passes through the shared converter in both directions. Three readers return LiveData that
 * re-run their query when the watched tables change. The blocking calls wrap writes in a
 * begin/setSuccessful/end transaction sequence, while saveCurrentArr runs through CoroutinesRoom
 * instead.
 */
package pl.weldevo.drumloops.arrangement.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pl.weldevo.drumloops.arrangement.model.ArrangementModel;
import pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel;
import pl.weldevo.drumloops.arrangement.model.TypeLoopIDConverter;
import pl.weldevo.drumloops.loops.model.LoopModel;

public final class ArrDao_Impl implements ArrDao {
  /**
   * Database every adapter and query runs against; all transactions begin and end on this one
   * handle.
   */
  public final RoomDatabase __db;

  /**
   * Insert-or-replace writer for arrangement rows, used by insert.
   */
  public final EntityInsertionAdapter<ArrangementModel> __insertionAdapterOfArrangementModel;

  /**
   * Insert-or-replace writer for the last_arr pointer row, used by saveCurrentArr.
   */
  public final EntityInsertionAdapter<CurrentSetArrangementModel> __insertionAdapterOfCurrentSetArrangementModel;

  /**
   * Writer that deletes an arrangement by its arrId alone.
   */
  public final EntityDeletionOrUpdateAdapter<ArrangementModel> __deletionAdapterOfArrangementModel;

  /**
   * Writer that rewrites every column of the arrangement row matching arrId.
   */
  public final EntityDeletionOrUpdateAdapter<ArrangementModel> __updateAdapterOfArrangementModel;

  /**
   * One converter instance serves both directions: bind methods turn the loops list into a string,
   * and readers turn that string back into a list.
   */
  public final TypeLoopIDConverter __typeLoopIDConverter = new TypeLoopIDConverter();

  public ArrDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArrangementModel = new EntityInsertionAdapter<ArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an arrId of 0 into NULL, so 0 is stored as NULL while 5 is stored as
        // 5. OR REPLACE makes a row that clashes on a unique or primary key overwrite the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `arrangement` (`name`,`arrId`,`loops`,`duration`,`baseBpm`,`currentBpm`,`measure`,`useDefaultBpm`,`fastestBpm`,`slowestBpm`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArrangementModel value) {
        // Parameter indexes are 1-based and must follow the column order in createQuery. A null
        // name is bound as SQL NULL because bindString cannot take null.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getArrId());
        // The whole loops list goes into one text column. If the converter returns null, the
        // column is stored as NULL.
        final String _tmp = __typeLoopIDConverter.fromListToDb$app_guitarPlayRelease(value.getLoops());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getBaseBpm());
        stmt.bindLong(6, value.getCurrentBpm());
        if (value.getMeasure() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasure());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Readers treat any
        // nonzero value as true.
        final int _tmp_1 = value.getUseDefaultBpm() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getFastestBpm());
        stmt.bindLong(10, value.getSlowestBpm());
      }
    };
    this.__insertionAdapterOfCurrentSetArrangementModel = new EntityInsertionAdapter<CurrentSetArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving again with the same id overwrites the earlier pointer. If every
        // caller uses one id, the table holds a single row.
        return "INSERT OR REPLACE INTO `last_arr` (`id`,`lastPlayedArrId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrentSetArrangementModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastPlayedArrId());
      }
    };
    this.__deletionAdapterOfArrangementModel = new EntityDeletionOrUpdateAdapter<ArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the passed model play no part in which row
        // is removed.
        return "DELETE FROM `arrangement` WHERE `arrId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArrangementModel value) {
        stmt.bindLong(1, value.getArrId());
      }
    };
    this.__updateAdapterOfArrangementModel = new EntityDeletionOrUpdateAdapter<ArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // arrId appears both in SET and in WHERE. UPDATE OR ABORT stops the statement if a
        // constraint is violated. If no row has that arrId, nothing changes.
        return "UPDATE OR ABORT `arrangement` SET `name` = ?,`arrId` = ?,`loops` = ?,`duration` = ?,`baseBpm` = ?,`currentBpm` = ?,`measure` = ?,`useDefaultBpm` = ?,`fastestBpm` = ?,`slowestBpm` = ? WHERE `arrId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArrangementModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getArrId());
        final String _tmp = __typeLoopIDConverter.fromListToDb$app_guitarPlayRelease(value.getLoops());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getBaseBpm());
        stmt.bindLong(6, value.getCurrentBpm());
        if (value.getMeasure() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasure());
        }
        final int _tmp_1 = value.getUseDefaultBpm() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getFastestBpm());
        stmt.bindLong(10, value.getSlowestBpm());
        // Parameter 11 is the WHERE key. It repeats the arrId bound at position 2, so the row
        // keeps its key while the other columns change.
        stmt.bindLong(11, value.getArrId());
      }
    };
  }

  @Override
  public long insert(final ArrangementModel arr) {
    // Stops this blocking call from running while a coroutine-based Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfArrangementModel.insertAndReturnId(arr);
      // Only a call that reaches this line commits. If the insert throws, endTransaction in the
      // finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object saveCurrentArr(final CurrentSetArrangementModel currentSetArrangement,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The callable opens its own transaction, so the insert commits or rolls back as a unit.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCurrentSetArrangementModel.insert(currentSetArrangement);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<ArrangementModel>> getArrModelList() {
    final String _sql = "SELECT * FROM arrangement";
    // The statement is acquired once and reused on every re-query. It is released in finalize only
    // when the callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"arrangement"}, false, new Callable<List<ArrangementModel>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<ArrangementModel> call() throws Exception {
        // The query is run with no cancellation signal, and the cursor is closed in the finally
        // block even if reading a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so the order of columns in SELECT
          // * does not matter. A missing column throws here.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
          final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
          final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
          // Capacity comes from the row count. An empty table gives an empty list, not null.
          final List<ArrangementModel> _result = new ArrayList<ArrangementModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArrangementModel _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpArrId;
            // arrId is read back as an int although the bind methods write it as a long.
            _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
            final List<LoopModel> _tmpLoops;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLoops);
            // Rebuilds the LoopModel list from the stored string, reversing fromListToDb.
            _tmpLoops = __typeLoopIDConverter.fromDbToList$app_guitarPlayRelease(_tmp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            // Any nonzero value reads as true, so a stored 2 gives true and only 0 gives false.
            _tmpUseDefaultBpm = _tmp_1 != 0;
            final int _tmpFastestBpm;
            _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
            final int _tmpSlowestBpm;
            _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
            // The constructor arguments follow the same column order the bind methods use.
            _item = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<ArrangementModel> getArrModelById(final int arrId) {
    final String _sql = "SELECT * FROM arrangement WHERE arrId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, arrId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"arrangement"}, false, new Callable<ArrangementModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public ArrangementModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
          final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
          final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
          final ArrangementModel _result;
          // Only the first matching row is read. If no row matches, the LiveData emits null, for
          // example after the arrangement is deleted.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpArrId;
            _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
            final List<LoopModel> _tmpLoops;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLoops);
            _tmpLoops = __typeLoopIDConverter.fromDbToList$app_guitarPlayRelease(_tmp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_1 != 0;
            final int _tmpFastestBpm;
            _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
            final int _tmpSlowestBpm;
            _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
            _result = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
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

  @Override
  public LiveData<ArrangementModel> getLastPlayedArrLD() {
    // The IN subquery matches every arrId listed in last_arr. If last_arr is empty, or points to
    // an arrId no longer in arrangement, the result is empty.
    final String _sql = "SELECT * FROM arrangement WHERE arrangement.arrId IN (SELECT lastPlayedArrId FROM last_arr)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched, so either a new pointer in last_arr or an edit to the arrangement
    // itself triggers a new emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"arrangement","last_arr"}, false, new Callable<ArrangementModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public ArrangementModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
          final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
          final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
          final ArrangementModel _result;
          // If last_arr holds more than one row, several arrangements can match. Only the first is
          // kept, and the query imposes no order on which one that is.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpArrId;
            _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
            final List<LoopModel> _tmpLoops;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLoops);
            _tmpLoops = __typeLoopIDConverter.fromDbToList$app_guitarPlayRelease(_tmp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_1 != 0;
            final int _tmpFastestBpm;
            _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
            final int _tmpSlowestBpm;
            _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
            _result = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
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

  @Override
  public ArrangementModel getLastPlayedArr() {
    final String _sql = "SELECT * FROM arrangement WHERE arrangement.arrId IN (SELECT lastPlayedArrId FROM last_arr)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Guards against running this blocking read inside an active coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
      final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
      final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
      final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
      final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
      final ArrangementModel _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpArrId;
        _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
        final List<LoopModel> _tmpLoops;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLoops);
        _tmpLoops = __typeLoopIDConverter.fromDbToList$app_guitarPlayRelease(_tmp);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpBaseBpm;
        _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
        final int _tmpCurrentBpm;
        _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
        final String _tmpMeasure;
        _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
        final boolean _tmpUseDefaultBpm;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
        _tmpUseDefaultBpm = _tmp_1 != 0;
        final int _tmpFastestBpm;
        _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
        final int _tmpSlowestBpm;
        _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
        _result = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is never reused here, so it is released as soon as the cursor closes, unlike
      // the LiveData readers, which hold theirs.
      _statement.release();
    }
  }

  @Override
  public void deleteArrModel(final ArrangementModel arr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete runs inside the transaction opened above, so it commits only if
      // setTransactionSuccessful is reached.
      __deletionAdapterOfArrangementModel.handle(arr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateArr(final ArrangementModel arr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is discarded, so a missing row gives no error.
      __updateAdapterOfArrangementModel.handle(arr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
