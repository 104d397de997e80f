/*
 * Saves and reads a reward-ad record (an id and a counter) in the reward_ad table through Room's
 * coroutine helper CoroutinesRoom.execute, so both DAO methods suspend on the caller's
 * continuation. The insertion adapter built in the constructor holds the write statement;
 * insertRewardAd runs it inside a transaction, and rewardAd reads back only the first row.
 */
package pl.weldevo.drumloops.payment;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RewardAdDao_Impl implements RewardAdDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RewardAdModel> __insertionAdapterOfRewardAdModel;

  public RewardAdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO and reused for every insert: createQuery supplies the SQL
    // and bind fills its placeholders from the model.
    this.__insertionAdapterOfRewardAdModel = new EntityInsertionAdapter<RewardAdModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that already has the same id instead of failing, so saving
        // the same id again keeps a single row for it.
        return "INSERT OR REPLACE INTO `reward_ad` (`id`,`counter`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardAdModel value) {
        // Placeholder indexes start at 1 and follow the column order in the query: id first,
        // counter second.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCounter());
      }
    };
  }

  @Override
  public Object insertRewardAd(final RewardAdModel rewardAdModel,
      Continuation<? super Unit> continuation) {
    // The true flag marks this as a transactional call for Room, and the continuation resumes the
    // suspended caller with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRewardAdModel.insert(rewardAdModel);
          // This line is reached only if insert did not throw; endTransaction in the finally block
          // then commits, and without this mark it rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object rewardAd(Continuation<? super RewardAdModel> continuation) {
    // With no WHERE or ORDER BY, when several rows exist the one mapped is simply whichever SQLite
    // returns first.
    final String _sql = "SELECT *  FROM reward_ad";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<RewardAdModel>() {
      @Override
      public RewardAdModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final RewardAdModel _result;
          // An empty table gives null, which reaches the coroutine caller as a null model.
          if(_cursor.moveToFirst()) {
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            // The constructor takes only the counter, so the id is applied afterwards with setId.
            _result = new RewardAdModel(_tmpCounter);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
