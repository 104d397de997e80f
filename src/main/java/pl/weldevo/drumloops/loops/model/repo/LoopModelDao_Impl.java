/*
 * Stores and reads drum loop rows in a Room SQLite database, using a `loops` table for the loops
 * and a `last_loop` table that points at the current loop. Writes go through two insertion
 * adapters, an update adapter and one reusable prepared statement, and each write runs as a
 * suspending call inside its own transaction through `CoroutinesRoom.execute`. Reads turn each
 * `loops` row into a `LoopModel` by finding column positions by name. `LiveData` reads are
 * registered with the invalidation tracker, so they run again when the tables they name change.
 * One-shot reads open a cursor once and release their query straight away. Every member works
 * through the single `RoomDatabase` given to the constructor.
 */
package pl.weldevo.drumloops.loops.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel;
import pl.weldevo.drumloops.loops.model.LoopModel;

/**
 * Implements `LoopModelDao` over one database handle. The constructor builds all adapters and
 * statements once, and the same instances serve every later call on this object.
 */
@SuppressWarnings("unchecked")
public final class LoopModelDao_Impl implements LoopModelDao {
  /**
   * The database that every adapter, shared statement and query runs against. It also owns the
   * transactions opened by each write method.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter for `loops`. It uses INSERT OR IGNORE, so a row whose key conflicts with an
   * existing row is skipped and the stored row stays as it was.
   */
  public final EntityInsertionAdapter<LoopModel> __insertionAdapterOfLoopModel;

  /**
   * Insert adapter for `last_loop`. It uses INSERT OR REPLACE, so a conflicting row is deleted and
   * replaced rather than left in place.
   */
  public final EntityInsertionAdapter<CurrentSetLoopModel> __insertionAdapterOfCurrentSetLoopModel;

  /**
   * Update adapter that rewrites all columns of one `loops` row, chosen by its `loopId`.
   */
  public final EntityDeletionOrUpdateAdapter<LoopModel> __updateAdapterOfLoopModel;

  /**
   * One UPDATE statement for `loops`. Each call borrows it with `acquire` and hands it back with
   * `release`, so it can be reused without being rebuilt.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLoopsBought;

  /**
   * Only defines the statements here; no SQL reaches the database until a DAO method calls an
   * adapter. All four objects share `__db`.
   */
  public LoopModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoopModel = new EntityInsertionAdapter<LoopModel>(__db) {
      // The column order in this INSERT fixes the placeholder numbers 1 to 18 used in `bind`
      // below. Adding or moving a column means changing both in step.
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `loops` (`loopId`,`name`,`loopPath`,`paymentType`,`measure`,`genre`,`genreColor`,`tempo`,`baseBpm`,`currentBpm`,`isFavourite`,`isBought`,`unlockedForSecondAd`,`isFreeUntil`,`nameGivenByUser`,`useDefaultBpm`,`rating`,`dateOfPurchase`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one `LoopModel` to the 18 placeholders, in the same order as the column list. The
      // adapter calls this once for each entity before it runs the statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, LoopModel value) {
        stmt.bindLong(1, value.getLoopId());
        // A reference-typed field that is null is stored as SQL NULL through `bindNull`, not
        // passed to `bindString`. Each nullable string column below follows the same pattern.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLoopPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLoopPath());
        }
        if (value.getPaymentType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaymentType());
        }
        if (value.getMeasure() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeasure());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGenre());
        }
        if (value.getGenreColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGenreColor());
        }
        if (value.getTempo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTempo());
        }
        // BPM values are primitive ints, so they can't be null and are bound directly as integers.
        stmt.bindLong(9, value.getBaseBpm());
        stmt.bindLong(10, value.getCurrentBpm());
        // A boolean is stored as 1 or 0. The read paths turn any nonzero integer back into true,
        // so this pair round-trips.
        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBought() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getUnlockedForSecondAd() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // Despite its boolean-style name, `isFreeUntil` is a long and is stored as a plain
        // integer, with no 1/0 conversion.
        stmt.bindLong(14, value.isFreeUntil());
        if (value.getNameGivenByUser() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNameGivenByUser());
        }
        final int _tmp_3;
        _tmp_3 = value.getUseDefaultBpm() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        // `rating` is read back with `getFloat` and is bound here as a double. A float widens to
        // double exactly, so the stored value equals the model's float.
        stmt.bindDouble(17, value.getRating());
        stmt.bindLong(18, value.getDateOfPurchase());
      }
    };
    // Adapter for the single-pointer table `last_loop`. It writes only the row id and the id of
    // the loop it points to.
    this.__insertionAdapterOfCurrentSetLoopModel = new EntityInsertionAdapter<CurrentSetLoopModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `last_loop` (`id`,`currentLoopModelId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrentSetLoopModel value) {
        // Placeholder 1 is `id` and placeholder 2 is `currentLoopModelId`. If an existing row
        // conflicts on a unique key, OR REPLACE removes that row first, so repeated saves with the
        // same id leave one pointer row.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCurrentLoopModelId());
      }
    };
    // Update adapter for `loops`. OR ABORT means a constraint violation throws; the calling
    // transaction then skips `setTransactionSuccessful` and is rolled back.
    this.__updateAdapterOfLoopModel = new EntityDeletionOrUpdateAdapter<LoopModel>(__db) {
      @Override
      public String createQuery() {
        // The 19th placeholder is the WHERE key. A call whose `loopId` matches no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `loops` SET `loopId` = ?,`name` = ?,`loopPath` = ?,`paymentType` = ?,`measure` = ?,`genre` = ?,`genreColor` = ?,`tempo` = ?,`baseBpm` = ?,`currentBpm` = ?,`isFavourite` = ?,`isBought` = ?,`unlockedForSecondAd` = ?,`isFreeUntil` = ?,`nameGivenByUser` = ?,`useDefaultBpm` = ?,`rating` = ?,`dateOfPurchase` = ? WHERE `loopId` = ?";
      }

      // Binds the same 18 SET values as the insert adapter, then adds the key for the WHERE
      // clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, LoopModel value) {
        stmt.bindLong(1, value.getLoopId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLoopPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLoopPath());
        }
        if (value.getPaymentType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaymentType());
        }
        if (value.getMeasure() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeasure());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGenre());
        }
        if (value.getGenreColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGenreColor());
        }
        if (value.getTempo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTempo());
        }
        stmt.bindLong(9, value.getBaseBpm());
        stmt.bindLong(10, value.getCurrentBpm());
        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBought() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getUnlockedForSecondAd() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        stmt.bindLong(14, value.isFreeUntil());
        if (value.getNameGivenByUser() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNameGivenByUser());
        }
        final int _tmp_3;
        _tmp_3 = value.getUseDefaultBpm() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        stmt.bindDouble(17, value.getRating());
        stmt.bindLong(18, value.getDateOfPurchase());
        // The row is found by the model's own `loopId`, and `loopId` is also written in SET with
        // that same value, so the key never changes through this update.
        stmt.bindLong(19, value.getLoopId());
      }
    };
    // Statement behind `updateLoopsBought`. It takes two arguments: the new `isBought` flag and
    // the purchase timestamp.
    this.__preparedStmtOfUpdateLoopsBought = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The filter touches only rows whose `paymentType` is 'PREMIUM', whatever their current
        // `isBought` value. IS matches like = here, and a row with a NULL `paymentType` never
        // matches.
        final String _query = "UPDATE loops SET isBought = ?, dateOfPurchase = ? WHERE paymentType IS 'PREMIUM'";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction on Room's query executor. A conflicting row is
   * skipped (OR IGNORE). If any insert throws, nothing from the list is kept, and an empty list
   * commits an empty transaction.
   */
  @Override
  public Object insert(final List<LoopModel> loops, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The order is begin, work, mark success, then end in `finally`. If the work throws, the
        // success mark is skipped and `endTransaction` rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoopModel.insert(loops);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Saves which loop is current by writing the pointer row into `last_loop` inside its own
   * transaction. `getLastLoopLd` observes `last_loop`, so its observers get the newly pointed-to
   * loop.
   */
  @Override
  public Object saveCurrentLoop(final CurrentSetLoopModel currentSetLoopModel,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The single-entity overload of the adapter binds and runs the statement once for this
          // model.
          __insertionAdapterOfCurrentSetLoopModel.insert(currentSetLoopModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes every column of `loop` over the stored row that has the same `loopId`. The count of
   * affected rows that `handle` returns is dropped, so the caller can't tell an update from a
   * miss.
   */
  @Override
  public Object update(final LoopModel loop, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfLoopModel.handle(loop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Sets `isBought` and `dateOfPurchase` on all 'PREMIUM' rows at once. For example, (true, 5000)
   * gives every such row `isBought` 1 and `dateOfPurchase` 5000, and (false, 0) clears both on
   * those rows.
   */
  @Override
  public Object updateLoopsBought(final boolean noAdsBought, final long dateOfPurchase,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction starts and its arguments are bound
        // once for this call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoopsBought.acquire();
        int _argIndex = 1;
        final int _tmp;
        // The boolean is stored as 1 or 0, matching how the entity adapters store `isBought`.
        _tmp = noAdsBought ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, dateOfPurchase);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction is ended before the statement is released, and both happen in
          // `finally`. The statement therefore goes back to the shared slot even when the update
          // throws.
          __db.endTransaction();
          __preparedStmtOfUpdateLoopsBought.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns `LiveData` that runs the query again each time `loops` is invalidated by a write, such
   * as `insert`, `update` or `updateLoopsBought`. Passing false means the query doesn't run inside
   * a transaction.
   */
  @Override
  public LiveData<List<LoopModel>> getAllLoops() {
    // Keeps a row if it is bought or its `paymentType` is 'PREMIUM' or 'FREE'. An unbought row of
    // any other type, or one with a NULL type, is left out.
    final String _sql = "SELECT * FROM loops WHERE  isBought IS 1 OR paymentType IS 'PREMIUM' OR paymentType IS 'FREE' ";
    // The query has no arguments and is kept for the life of the `LiveData`, because each refresh
    // runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"loops"}, false, new Callable<List<LoopModel>>() {
      @Override
      public List<LoopModel> call() throws Exception {
        // A fresh cursor is opened on every refresh and closed in `finally` below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so the order of SELECT * doesn't matter. A
          // missing column throws instead of reading the wrong field.
          final int _cursorIndexOfLoopId = CursorUtil.getColumnIndexOrThrow(_cursor, "loopId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLoopPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loopPath");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfGenreColor = CursorUtil.getColumnIndexOrThrow(_cursor, "genreColor");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
          final int _cursorIndexOfUnlockedForSecondAd = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedForSecondAd");
          final int _cursorIndexOfFreeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeUntil");
          final int _cursorIndexOfNameGivenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGivenByUser");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
          // The list is sized to the row count. An empty result gives an empty list, never null.
          final List<LoopModel> _result = new ArrayList<LoopModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LoopModel _item;
            final int _tmpLoopId;
            // String columns come back as null from `getString` when the stored value is SQL NULL,
            // which matches how `bind` stores null fields.
            _tmpLoopId = _cursor.getInt(_cursorIndexOfLoopId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLoopPath;
            _tmpLoopPath = _cursor.getString(_cursorIndexOfLoopPath);
            final String _tmpPaymentType;
            _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpGenreColor;
            _tmpGenreColor = _cursor.getString(_cursorIndexOfGenreColor);
            final String _tmpTempo;
            _tmpTempo = _cursor.getString(_cursorIndexOfTempo);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final boolean _tmpFavourite;
            final int _tmp;
            // Any nonzero stored value reads as true, and only 0 reads as false.
            _tmp = _cursor.getInt(_cursorIndexOfFavourite);
            _tmpFavourite = _tmp != 0;
            final boolean _tmpBought;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBought);
            _tmpBought = _tmp_1 != 0;
            final boolean _tmpUnlockedForSecondAd;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnlockedForSecondAd);
            _tmpUnlockedForSecondAd = _tmp_2 != 0;
            final long _tmpFreeUntil;
            _tmpFreeUntil = _cursor.getLong(_cursorIndexOfFreeUntil);
            final String _tmpNameGivenByUser;
            _tmpNameGivenByUser = _cursor.getString(_cursorIndexOfNameGivenByUser);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_3 != 0;
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpDateOfPurchase;
            _tmpDateOfPurchase = _cursor.getLong(_cursorIndexOfDateOfPurchase);
            // The argument order must match the `LoopModel` constructor. Swapping two fields of
            // the same type would still compile but would mix up their values.
            _item = new LoopModel(_tmpLoopId,_tmpName,_tmpLoopPath,_tmpPaymentType,_tmpMeasure,_tmpGenre,_tmpGenreColor,_tmpTempo,_tmpBaseBpm,_tmpCurrentBpm,_tmpFavourite,_tmpBought,_tmpUnlockedForSecondAd,_tmpFreeUntil,_tmpNameGivenByUser,_tmpUseDefaultBpm,_tmpRating,_tmpDateOfPurchase);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is still needed for the next refresh, so
          // it is released in `finalize`.
          _cursor.close();
        }
      }

      // Releases the query once the callable is garbage-collected, the one point where this
      // `LiveData` can't run it again.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot suspending read of the measure values from loops the user can use: bought ones, or
   * ones whose type is not 'SHOP'. The result is de-duplicated and sorted ascending.
   */
  @Override
  public Object getDistinctMeasures(final Continuation<? super List<String>> $completion) {
    // `IS NOT` treats NULL as an ordinary value, so a row with a NULL `paymentType` passes the
    // filter. An ascending sort puts a NULL measure, if one exists, first, and it is returned as
    // null.
    final String _sql = "SELECT DISTINCT measure FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY measure";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Index 0 is the only selected column, so no lookup by name is needed.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Unlike the `LiveData` queries, this one runs only once, so the cursor and the
          // statement are both released straight after the single read.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getDistinctTempos(final Continuation<? super List<String>> $completion) {
    // Same filter as `getDistinctMeasures`, but over `tempo` and sorted descending, so a NULL
    // tempo, if any, comes last. Each distinct value appears once.
    final String _sql = "SELECT DISTINCT tempo FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY tempo DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // The cursor is read on the executor that `CoroutinesRoom.execute` picks. Any exception is
        // passed to the caller through the continuation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getDistinctGenre(final Continuation<? super List<String>> $completion) {
    // Distinct genres from usable loops, in ascending order. The filter and the release steps are
    // the same as in the other distinct-value reads.
    final String _sql = "SELECT DISTINCT genre FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY genre";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // Each distinct genre value becomes one list entry, in the order the database returns it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns `LiveData` for one loop. It refreshes on any change to `loops` and gives null while no
   * row has this id.
   */
  @Override
  public LiveData<LoopModel> getLoopWithId(final int loopId) {
    final String _sql = "SELECT * FROM loops WHERE loopId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the `LiveData` is created. Every refresh reuses the same
    // argument, so tracking a different loop needs a new call.
    _statement.bindLong(_argIndex, loopId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"loops"}, false, new Callable<LoopModel>() {
      @Override
      public LoopModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLoopId = CursorUtil.getColumnIndexOrThrow(_cursor, "loopId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLoopPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loopPath");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfGenreColor = CursorUtil.getColumnIndexOrThrow(_cursor, "genreColor");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
          final int _cursorIndexOfUnlockedForSecondAd = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedForSecondAd");
          final int _cursorIndexOfFreeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeUntil");
          final int _cursorIndexOfNameGivenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGivenByUser");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
          final LoopModel _result;
          // Only the first row is read. With no match, the result is null rather than an
          // exception.
          if(_cursor.moveToFirst()) {
            final int _tmpLoopId;
            _tmpLoopId = _cursor.getInt(_cursorIndexOfLoopId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLoopPath;
            _tmpLoopPath = _cursor.getString(_cursorIndexOfLoopPath);
            final String _tmpPaymentType;
            _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpGenreColor;
            _tmpGenreColor = _cursor.getString(_cursorIndexOfGenreColor);
            final String _tmpTempo;
            _tmpTempo = _cursor.getString(_cursorIndexOfTempo);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final boolean _tmpFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavourite);
            _tmpFavourite = _tmp != 0;
            final boolean _tmpBought;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBought);
            _tmpBought = _tmp_1 != 0;
            final boolean _tmpUnlockedForSecondAd;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnlockedForSecondAd);
            _tmpUnlockedForSecondAd = _tmp_2 != 0;
            final long _tmpFreeUntil;
            _tmpFreeUntil = _cursor.getLong(_cursorIndexOfFreeUntil);
            final String _tmpNameGivenByUser;
            _tmpNameGivenByUser = _cursor.getString(_cursorIndexOfNameGivenByUser);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_3 != 0;
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpDateOfPurchase;
            _tmpDateOfPurchase = _cursor.getLong(_cursorIndexOfDateOfPurchase);
            _result = new LoopModel(_tmpLoopId,_tmpName,_tmpLoopPath,_tmpPaymentType,_tmpMeasure,_tmpGenre,_tmpGenreColor,_tmpTempo,_tmpBaseBpm,_tmpCurrentBpm,_tmpFavourite,_tmpBought,_tmpUnlockedForSecondAd,_tmpFreeUntil,_tmpNameGivenByUser,_tmpUseDefaultBpm,_tmpRating,_tmpDateOfPurchase);
          } else {
            // Observers get null here, for example before `insert` has stored this id. They must
            // handle that case.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query lives as long as the `LiveData` and is released only here.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches the loops whose ids are in `list`. The ids are copied into the query when it is built,
   * so later changes to the list aren't seen.
   */
  @Override
  public LiveData<List<LoopModel>> getArrLoopsList(final List<Integer> list) {
    // The SQL is built as text because the number of placeholders depends on the list. For [3, 7,
    // 9] it becomes "SELECT * FROM loops WHERE loopId IN (?,?,?)".
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM loops WHERE loopId IN (");
    final int _inputSize = list.size();
    // An empty list adds no placeholders and gives "IN ()", which SQLite accepts and which matches
    // no rows, so observers get an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound to placeholders 1, 2, 3 and so on, in list order. A null element is bound as
    // NULL, which equals no `loopId` under IN and so matches nothing.
    for (Integer _item : list) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // A duplicate id such as [3, 3] still returns row 3 once, because IN tests membership. Row
    // order comes from the database, not from the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"loops"}, false, new Callable<List<LoopModel>>() {
      @Override
      public List<LoopModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLoopId = CursorUtil.getColumnIndexOrThrow(_cursor, "loopId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLoopPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loopPath");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfGenreColor = CursorUtil.getColumnIndexOrThrow(_cursor, "genreColor");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
          final int _cursorIndexOfUnlockedForSecondAd = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedForSecondAd");
          final int _cursorIndexOfFreeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeUntil");
          final int _cursorIndexOfNameGivenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGivenByUser");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
          // Each refresh builds a new list with one `LoopModel` per matching row.
          final List<LoopModel> _result = new ArrayList<LoopModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LoopModel _item_1;
            final int _tmpLoopId;
            _tmpLoopId = _cursor.getInt(_cursorIndexOfLoopId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLoopPath;
            _tmpLoopPath = _cursor.getString(_cursorIndexOfLoopPath);
            final String _tmpPaymentType;
            _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpGenreColor;
            _tmpGenreColor = _cursor.getString(_cursorIndexOfGenreColor);
            final String _tmpTempo;
            _tmpTempo = _cursor.getString(_cursorIndexOfTempo);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final boolean _tmpFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavourite);
            _tmpFavourite = _tmp != 0;
            final boolean _tmpBought;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBought);
            _tmpBought = _tmp_1 != 0;
            final boolean _tmpUnlockedForSecondAd;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnlockedForSecondAd);
            _tmpUnlockedForSecondAd = _tmp_2 != 0;
            final long _tmpFreeUntil;
            _tmpFreeUntil = _cursor.getLong(_cursorIndexOfFreeUntil);
            final String _tmpNameGivenByUser;
            _tmpNameGivenByUser = _cursor.getString(_cursorIndexOfNameGivenByUser);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_3 != 0;
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpDateOfPurchase;
            _tmpDateOfPurchase = _cursor.getLong(_cursorIndexOfDateOfPurchase);
            _item_1 = new LoopModel(_tmpLoopId,_tmpName,_tmpLoopPath,_tmpPaymentType,_tmpMeasure,_tmpGenre,_tmpGenreColor,_tmpTempo,_tmpBaseBpm,_tmpCurrentBpm,_tmpFavourite,_tmpBought,_tmpUnlockedForSecondAd,_tmpFreeUntil,_tmpNameGivenByUser,_tmpUseDefaultBpm,_tmpRating,_tmpDateOfPurchase);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor closes after each run. The statement holding the bound ids is kept until
          // `finalize`.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking, non-`LiveData` read of the loop that `last_loop` points to. It returns null when
   * `last_loop` is empty or its id has no row in `loops`.
   */
  @Override
  public LoopModel getCurrentLoop() {
    // The subquery gathers every `currentLoopModelId` in `last_loop`. If several pointer rows
    // exist, only the first matching loop below is returned.
    final String _sql = "SELECT * FROM loops WHERE loops.loopId IN (SELECT currentLoopModelId FROM last_loop)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called on a thread that is inside a suspending Room transaction. Running this
    // blocking query there is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLoopId = CursorUtil.getColumnIndexOrThrow(_cursor, "loopId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLoopPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loopPath");
      final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfGenreColor = CursorUtil.getColumnIndexOrThrow(_cursor, "genreColor");
      final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
      final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
      final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final int _cursorIndexOfBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
      final int _cursorIndexOfUnlockedForSecondAd = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedForSecondAd");
      final int _cursorIndexOfFreeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeUntil");
      final int _cursorIndexOfNameGivenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGivenByUser");
      final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
      final LoopModel _result;
      // At most one row becomes the result, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpLoopId;
        _tmpLoopId = _cursor.getInt(_cursorIndexOfLoopId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLoopPath;
        _tmpLoopPath = _cursor.getString(_cursorIndexOfLoopPath);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        final String _tmpMeasure;
        _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        final String _tmpGenreColor;
        _tmpGenreColor = _cursor.getString(_cursorIndexOfGenreColor);
        final String _tmpTempo;
        _tmpTempo = _cursor.getString(_cursorIndexOfTempo);
        final int _tmpBaseBpm;
        _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
        final int _tmpCurrentBpm;
        _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
        final boolean _tmpFavourite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavourite);
        _tmpFavourite = _tmp != 0;
        final boolean _tmpBought;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBought);
        _tmpBought = _tmp_1 != 0;
        final boolean _tmpUnlockedForSecondAd;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUnlockedForSecondAd);
        _tmpUnlockedForSecondAd = _tmp_2 != 0;
        final long _tmpFreeUntil;
        _tmpFreeUntil = _cursor.getLong(_cursorIndexOfFreeUntil);
        final String _tmpNameGivenByUser;
        _tmpNameGivenByUser = _cursor.getString(_cursorIndexOfNameGivenByUser);
        final boolean _tmpUseDefaultBpm;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
        _tmpUseDefaultBpm = _tmp_3 != 0;
        final float _tmpRating;
        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        final long _tmpDateOfPurchase;
        _tmpDateOfPurchase = _cursor.getLong(_cursorIndexOfDateOfPurchase);
        _result = new LoopModel(_tmpLoopId,_tmpName,_tmpLoopPath,_tmpPaymentType,_tmpMeasure,_tmpGenre,_tmpGenreColor,_tmpTempo,_tmpBaseBpm,_tmpCurrentBpm,_tmpFavourite,_tmpBought,_tmpUnlockedForSecondAd,_tmpFreeUntil,_tmpNameGivenByUser,_tmpUseDefaultBpm,_tmpRating,_tmpDateOfPurchase);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here, because this query runs only once.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * `LiveData` form of the current-loop query. It refreshes when either `loops` or `last_loop`
   * changes, so a new pointer from `saveCurrentLoop` and an edit to the pointed-to loop both reach
   * observers.
   */
  @Override
  public LiveData<LoopModel> getLastLoopLd() {
    final String _sql = "SELECT * FROM loops WHERE loops.loopId IN (SELECT currentLoopModelId FROM last_loop)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing both tables is what makes pointer changes visible. `getLoopWithId` watches only
    // `loops` and would miss them.
    return __db.getInvalidationTracker().createLiveData(new String[] {"loops","last_loop"}, false, new Callable<LoopModel>() {
      @Override
      public LoopModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLoopId = CursorUtil.getColumnIndexOrThrow(_cursor, "loopId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLoopPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loopPath");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfGenreColor = CursorUtil.getColumnIndexOrThrow(_cursor, "genreColor");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
          final int _cursorIndexOfUnlockedForSecondAd = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedForSecondAd");
          final int _cursorIndexOfFreeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeUntil");
          final int _cursorIndexOfNameGivenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGivenByUser");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
          final LoopModel _result;
          // As in the blocking version, only the first row is mapped, and no match gives null.
          if(_cursor.moveToFirst()) {
            final int _tmpLoopId;
            _tmpLoopId = _cursor.getInt(_cursorIndexOfLoopId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLoopPath;
            _tmpLoopPath = _cursor.getString(_cursorIndexOfLoopPath);
            final String _tmpPaymentType;
            _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpGenreColor;
            _tmpGenreColor = _cursor.getString(_cursorIndexOfGenreColor);
            final String _tmpTempo;
            _tmpTempo = _cursor.getString(_cursorIndexOfTempo);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final boolean _tmpFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavourite);
            _tmpFavourite = _tmp != 0;
            final boolean _tmpBought;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBought);
            _tmpBought = _tmp_1 != 0;
            final boolean _tmpUnlockedForSecondAd;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnlockedForSecondAd);
            _tmpUnlockedForSecondAd = _tmp_2 != 0;
            final long _tmpFreeUntil;
            _tmpFreeUntil = _cursor.getLong(_cursorIndexOfFreeUntil);
            final String _tmpNameGivenByUser;
            _tmpNameGivenByUser = _cursor.getString(_cursorIndexOfNameGivenByUser);
            final boolean _tmpUseDefaultBpm;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_3 != 0;
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpDateOfPurchase;
            _tmpDateOfPurchase = _cursor.getLong(_cursorIndexOfDateOfPurchase);
            _result = new LoopModel(_tmpLoopId,_tmpName,_tmpLoopPath,_tmpPaymentType,_tmpMeasure,_tmpGenre,_tmpGenreColor,_tmpTempo,_tmpBaseBpm,_tmpCurrentBpm,_tmpFavourite,_tmpBought,_tmpUnlockedForSecondAd,_tmpFreeUntil,_tmpNameGivenByUser,_tmpUseDefaultBpm,_tmpRating,_tmpDateOfPurchase);
          } else {
            // Null here covers both an empty `last_loop` and a pointer to a loop that isn't
            // stored.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once the `LiveData` callable is garbage-collected, because every
      // refresh up to then reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
