/*
 * Implements ShopDao with hand-built Room statements. Three insertion adapters bind pack rows, and
 * one suspending helper runs every write in its own transaction. All reads share one list reader
 * that turns cursor rows into packs, loops or strings, chosen by an int kind. Blocking reads go
 * through __queryList, which releases its statement afterwards. The one LiveData read keeps its
 * statement until the Callable is finalised, because it reruns whenever basicPack changes. The
 * three distinct-value reads run as suspend calls through CoroutinesRoom.execute.
 */
package pl.weldevo.drumloops.shop.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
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

import pl.weldevo.drumloops.loops.model.LoopModel;
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel;
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel;
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel;
import pl.weldevo.drumloops.shop.model.room.TypePackIdConverter;

/**
 * Room data access for the three pack tables (gigaPack, megaPack, basicPack) and for the shop
 * loops, which live in the `loops` table with paymentType SHOP. Every pack write is INSERT OR
 * REPLACE, so the insertOrUpdate methods also write into empty tables, as the first fill needs.
 */
@SuppressWarnings("unchecked")
public final class ShopDao_Impl implements ShopDao {
  /**
   * All statements and transactions run on this database; the constructor binds the three adapters
   * to it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BasicPackRoomModel> __insertionAdapterOfBasicPackRoomModel;

  public final EntityInsertionAdapter<MegaPackRoomModel> __insertionAdapterOfMegaPackRoomModel;

  public final EntityInsertionAdapter<GigaPackRoomModel> __insertionAdapterOfGigaPackRoomModel;

  /**
   * One converter serves all three adapters and cursor readers; it turns an id list into one
   * string column and back again.
   */
  public final TypePackIdConverter __typePackIdConverter = new TypePackIdConverter();

  public ShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter pairs an INSERT OR REPLACE with a bind method whose indexes follow the query's
    // column list. With OR REPLACE, a row that conflicts on a unique key is deleted and the new
    // row is inserted.
    this.__insertionAdapterOfBasicPackRoomModel = new EntityInsertionAdapter<BasicPackRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `basicPack` (`id`,`version`,`sku`,`packName`,`loopIds`,`isBought`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BasicPackRoomModel value) {
        // Indexes 1 to 6 follow the column order of the query above, so adding or moving a column
        // means changing both the query and these binds.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVersion());
        stmt.bindString(3, value.getSku());
        stmt.bindString(4, value.getPackName());
        stmt.bindString(5, __typePackIdConverter.fromListIntToString$app_guitarPlayRelease(value.getLoopIds()));
        // isBought is stored as 1 or 0; the cursor readers turn it back with != 0, and the
        // unbought-pack queries match it with isBought = 0.
        stmt.bindLong(6, value.isBought() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfMegaPackRoomModel = new EntityInsertionAdapter<MegaPackRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `megaPack` (`id`,`version`,`sku`,`packName`,`basicPackIds`,`isBought`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MegaPackRoomModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVersion());
        stmt.bindString(3, value.getSku());
        stmt.bindString(4, value.getPackName());
        // The list of basic pack ids goes into one text column through the converter, the same way
        // loopIds is stored for basicPack.
        stmt.bindString(5, __typePackIdConverter.fromListIntToString$app_guitarPlayRelease(value.getBasicPackIds()));
        stmt.bindLong(6, value.isBought() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfGigaPackRoomModel = new EntityInsertionAdapter<GigaPackRoomModel>(__db) {
      @Override
      public String createQuery() {
        // gigaPack has two more columns than the other packs, skuFirstOpen and skuInfo, so its
        // list column is index 7 and isBought is index 8.
        return "INSERT OR REPLACE INTO `gigaPack` (`id`,`version`,`sku`,`skuFirstOpen`,`skuInfo`,`packName`,`megaPackIds`,`isBought`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GigaPackRoomModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVersion());
        stmt.bindString(3, value.getSku());
        stmt.bindString(4, value.getSkuFirstOpen());
        stmt.bindString(5, value.getSkuInfo());
        stmt.bindString(6, value.getPackName());
        stmt.bindString(7, __typePackIdConverter.fromListIntToString$app_guitarPlayRelease(value.getMegaPackIds()));
        stmt.bindLong(8, value.isBought() ? 1 : 0);
      }
    };
  }

  /**
   * Shared by all six insert methods. CoroutinesRoom.execute with true runs the Callable as a
   * suspend call. The explicit begin and end let the single insert commit only after
   * setTransactionSuccessful, and the caller's continuation is resumed with Unit when it does.
   */
  private <T> Object __insert(final EntityInsertionAdapter<T> adapter, final T entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          adapter.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs in finally, so if insert throws, the transaction rolls back and
          // the exception reaches the suspended caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * insertX and insertOrUpdateX use the same adapter, so both replace an existing row that has the
   * same key.
   */
  @Override
  public Object insertBasicPack(final BasicPackRoomModel basicPackModel, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfBasicPackRoomModel, basicPackModel, $completion);
  }

  @Override
  public Object insertMegaPack(final MegaPackRoomModel megaPackModel, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfMegaPackRoomModel, megaPackModel, $completion);
  }

  @Override
  public Object insertGigaPack(final GigaPackRoomModel gigaPackModel, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfGigaPackRoomModel, gigaPackModel, $completion);
  }

  @Override
  public Object insertOrUpdateBasicPack(final BasicPackRoomModel basicPackModel, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfBasicPackRoomModel, basicPackModel, $completion);
  }

  @Override
  public Object insertOrUpdateMegaPack(final MegaPackRoomModel megaPackModel, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfMegaPackRoomModel, megaPackModel, $completion);
  }

  @Override
  public Object insertOrUpdateGigaPack(final GigaPackRoomModel gigaPackModel, final Continuation<? super Unit> $completion) {
    return __insert(__insertionAdapterOfGigaPackRoomModel, gigaPackModel, $completion);
  }

  /**
   * Columns are looked up by name, so the row maps whatever the column order; a column missing
   * from the result makes getColumnIndexOrThrow throw.
   */
  private BasicPackRoomModel __entityCursorConverter_plWeldevoDrumloopsShopModelRoomBasicPackRoomModel(Cursor cursor) {
    // Arguments are positional, so their order must match the BasicPackRoomModel constructor: id,
    // version, sku, packName, the decoded loopIds, then isBought.
    return new BasicPackRoomModel(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "version")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sku")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "packName")),
        __typePackIdConverter.fromStringToListInt$app_guitarPlayRelease(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "loopIds"))),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isBought")) != 0);
  }

  private MegaPackRoomModel __entityCursorConverter_plWeldevoDrumloopsShopModelRoomMegaPackRoomModel(Cursor cursor) {
    return new MegaPackRoomModel(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "version")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sku")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "packName")),
        __typePackIdConverter.fromStringToListInt$app_guitarPlayRelease(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "basicPackIds"))),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isBought")) != 0);
  }

  private GigaPackRoomModel __entityCursorConverter_plWeldevoDrumloopsShopModelRoomGigaPackRoomModel(Cursor cursor) {
    // Same pattern for gigaPack, with skuFirstOpen and skuInfo between sku and packName, as the
    // constructor expects.
    return new GigaPackRoomModel(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "version")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sku")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "skuFirstOpen")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "skuInfo")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "packName")),
        __typePackIdConverter.fromStringToListInt$app_guitarPlayRelease(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "megaPackIds"))),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isBought")) != 0);
  }

  /**
   * Maps a row of the loops table. The four flags isFavourite, isBought, unlockedForSecondAd and
   * useDefaultBpm come back from 1 or 0 via != 0, and isFreeUntil and dateOfPurchase are read as
   * longs.
   */
  private LoopModel __entityCursorConverter_plWeldevoDrumloopsLoopsModelLoopModel(Cursor cursor) {
    return new LoopModel(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "loopId")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "loopPath")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "paymentType")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "measure")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "genre")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "genreColor")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "tempo")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isBought")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd")) != 0,
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm")) != 0,
        cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "rating")),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase")));
  }

  /**
   * Runs a blocking read and turns every row into one item; the statement is released after it.
   */
  private <T> List<T> __queryList(final RoomSQLiteQuery _statement, final int kind) {
    // Rejects a call made from inside a suspending transaction, because these reads block the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readList(_cursor, kind);
    } finally {
      // The cursor and the pooled statement are released even when reading throws, so the
      // statement must not be reused afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Tells __readList which row reader to use; STRING, and any other value, takes column 0 as a
   * string.
   */
  private static final int BASIC = 0, MEGA = 1, GIGA = 2, LOOP = 3, STRING = 4;

  private <T> List<T> __readList(final Cursor _cursor, final int kind) {
    // The list is sized from the row count, and moveToNext starts before the first row, so every
    // row is read once. An empty result gives an empty list.
    final List<Object> _result = new ArrayList<Object>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      switch (kind) {
        // For example, getAllBasicPacks passes BASIC, so each row goes through the basicPack
        // reader, and two rows give a list of two BasicPackRoomModel.
        case BASIC: _result.add(__entityCursorConverter_plWeldevoDrumloopsShopModelRoomBasicPackRoomModel(_cursor)); break;
        case MEGA: _result.add(__entityCursorConverter_plWeldevoDrumloopsShopModelRoomMegaPackRoomModel(_cursor)); break;
        case GIGA: _result.add(__entityCursorConverter_plWeldevoDrumloopsShopModelRoomGigaPackRoomModel(_cursor)); break;
        case LOOP: _result.add(__entityCursorConverter_plWeldevoDrumloopsLoopsModelLoopModel(_cursor)); break;
        default: _result.add(_cursor.getString(0));
      }
    }
    // The cast is unchecked: the caller's T must match the kind it passes, such as BASIC with
    // BasicPackRoomModel or STRING with String.
    return (List<T>) _result;
  }

  private <T> T __queryFirst(final RoomSQLiteQuery _statement, final int kind) {
    final List<T> _list = __queryList(_statement, kind);
    // Reads every matching row and keeps the first; when nothing matches it returns null. For
    // example, getLoop(42) with no loopId 42 returns null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  /**
   * Binds the id to the query's only placeholder, index 1.
   */
  private RoomSQLiteQuery __byId(final String _sql, final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return _statement;
  }

  private RoomSQLiteQuery __shopLoops(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binds LoopModel.SHOP_TYPE to the placeholder, so only loops whose paymentType equals it are
    // returned.
    _statement.bindString(1, LoopModel.SHOP_TYPE);
    return _statement;
  }

  @Override
  public List<BasicPackRoomModel> getAllBasicPacks() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM basicPack", 0), BASIC);
  }

  @Override
  public LiveData<List<BasicPackRoomModel>> getAllBasicPacksLD() {
    // The statement is acquired once and reused on every rerun, so it is released in finalize and
    // not after a query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM basicPack", 0);
    // Reruns the Callable each time the basicPack table is invalidated, which includes every pack
    // write through this DAO's basicPack adapter.
    return __db.getInvalidationTracker().createLiveData(new String[]{"basicPack"}, false, new Callable<List<BasicPackRoomModel>>() {
      @Override
      public List<BasicPackRoomModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor, BASIC);
        } finally {
          // Only the cursor is closed here, because the statement is still needed for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<MegaPackRoomModel> getAllMegaPacks() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM megaPack", 0), MEGA);
  }

  @Override
  public List<GigaPackRoomModel> getAllGigaPacks() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM gigaPack", 0), GIGA);
  }

  /**
   * Shared by the three distinct-value reads; each call acquires a new statement that is bound to
   * the shop payment type.
   */
  private Object __distinct(final String _sql, final Continuation<? super List<String>> $completion) {
    final RoomSQLiteQuery _statement = __shopLoops(_sql);
    // Passes false for inTransaction, since a single read needs no transaction of its own.
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor, STRING);
        } finally {
          _cursor.close();
          // Unlike the LiveData read, this statement runs only once, so it is released right after
          // the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getDistinctTempos(final Continuation<? super List<String>> $completion) {
    // Tempos are sorted highest first, as SQLite compares the column's values; the measure and
    // genre reads below sort in ascending order.
    return __distinct("SELECT DISTINCT tempo FROM loops WHERE paymentType = ? ORDER BY tempo DESC", $completion);
  }

  @Override
  public Object getDistinctMeasures(final Continuation<? super List<String>> $completion) {
    return __distinct("SELECT DISTINCT measure FROM loops WHERE paymentType = ? ORDER BY measure", $completion);
  }

  @Override
  public Object getDistinctGenre(final Continuation<? super List<String>> $completion) {
    return __distinct("SELECT DISTINCT genre FROM loops WHERE paymentType = ? ORDER BY genre", $completion);
  }

  @Override
  public LoopModel getLoop(final int loopId) {
    // Unlike the other loop reads, this one is not limited to shop loops: any row with that loopId
    // matches.
    return __queryFirst(__byId("SELECT * FROM loops WHERE loopId = ?", loopId), LOOP);
  }

  @Override
  public List<LoopModel> getAllShopLoop() {
    return __queryList(__shopLoops("SELECT * FROM loops WHERE paymentType = ?"), LOOP);
  }

  @Override
  public List<String> getAllGigaPacksSku() {
    // Returns only the SKUs of giga packs that are not yet bought; the basic and mega SKU reads
    // below apply the same isBought = 0 rule.
    return __queryList(RoomSQLiteQuery.acquire("SELECT sku FROM gigaPack WHERE isBought = 0", 0), STRING);
  }

  @Override
  public List<String> getAllBasicPacksSku() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT sku FROM basicPack WHERE isBought = 0", 0), STRING);
  }

  @Override
  public List<String> getAllMegaPacksSku() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT sku FROM megaPack WHERE isBought = 0", 0), STRING);
  }

  @Override
  public List<BasicPackRoomModel> getAllAvailableBasicPacks() {
    // Returns whole unbought rows rather than only their SKUs, mapped through the BASIC reader.
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM basicPack WHERE isBought = 0", 0), BASIC);
  }

  @Override
  public List<MegaPackRoomModel> getAllAvailableMegaPacks() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM megaPack WHERE isBought = 0", 0), MEGA);
  }

  @Override
  public List<GigaPackRoomModel> getAllAvailableGigaPacks() {
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM gigaPack WHERE isBought = 0", 0), GIGA);
  }

  @Override
  public BasicPackRoomModel getBasicPack(final int id) {
    // The pack is looked up by id and mapped through the BASIC reader; it is null when no row has
    // that id, and the mega and giga lookups below work the same way.
    return __queryFirst(__byId("SELECT * FROM basicPack WHERE id = ?", id), BASIC);
  }

  @Override
  public MegaPackRoomModel getMegaPack(final int id) {
    return __queryFirst(__byId("SELECT * FROM megaPack WHERE id = ?", id), MEGA);
  }

  @Override
  public GigaPackRoomModel getGigaPack(final int id) {
    return __queryFirst(__byId("SELECT * FROM gigaPack WHERE id = ?", id), GIGA);
  }
}
