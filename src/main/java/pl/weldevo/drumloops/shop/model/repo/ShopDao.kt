/*
 * Room DAO that writes pack rows by replacing existing ones and reads packs, SKUs and loops by id,
 * by bought state or in full. Basic packs can also be watched through LiveData. Loop lookups and
 * the distinct tempo, measure and genre lists read the loopModel table.
 */
package pl.weldevo.drumloops.shop.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel

@Dao
interface ShopDao {

    /**
     * With REPLACE, an existing row with the same primary key id is deleted and the new row
     * inserted, so these inserts behave exactly like the insertOrUpdate methods below.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBasicPack(basicPackModel: BasicPackRoomModel)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMegaPack(megaPackModel: MegaPackRoomModel)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGigaPack(gigaPackModel: GigaPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateBasicPack(basicPackModel: BasicPackRoomModel)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateMegaPack(megaPackModel: MegaPackRoomModel)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateGigaPack(gigaPackModel: GigaPackRoomModel)

    /**
     * These are not suspend functions, so Room rejects calls on the main thread unless the
     * database allows main-thread queries.
     */
    @Query("Select * from basicPack")
    fun getAllBasicPacks(): MutableList<BasicPackRoomModel>
    /**
     * Room runs this query off the main thread and emits a fresh list each time the basicPack
     * table changes.
     */
    @Query("Select * from basicPack")
    fun getAllBasicPacksLD(): LiveData<List<BasicPackRoomModel>>
    @Query("Select * from megaPack")
    fun getAllMegaPacks(): MutableList<MegaPackRoomModel>
    @Query("Select * from gigaPack")
    fun getAllGigaPacks(): MutableList<GigaPackRoomModel>

    /**
     * DISTINCT returns each stored bpm value once, read as a String; for example, two loops at 120
     * yield one "120".
     */
    @Query("Select DISTINCT bpm from loopModel")
    suspend fun getDistinctTempos(): List<String>

    @Query("Select DISTINCT measure from loopModel")
    suspend fun getDistinctMeasures(): List<String>

    @Query("Select DISTINCT genre from loopModel")
    suspend fun getDistinctGenre(): List<String>

    /**
     * Returns null when no loop has this id.
     */
    @Query("Select * from loopModel WHERE id = :loopId")
    fun getLoop(loopId: Int): LoopModel?

    @Query("Select * from loopModel")
    fun getAllShopLoop(): MutableList<LoopModel>

    /**
     * Room stores a Boolean as an integer, so isBought = 0 selects packs not yet bought.
     */
    @Query("Select sku from gigaPack where isBought = 0")
    fun getAllGigaPacksSku(): MutableList<String>
    /**
     * SQLite table names ignore case, so basicpack resolves to the basicPack table.
     */
    @Query("Select sku from basicpack where isBought = 0")
    fun getAllBasicPacksSku(): MutableList<String>
    @Query("Select sku from megapack where isBought = 0")
    fun getAllMegaPacksSku(): MutableList<String>

    @Query("Select * from basicpack where isBought = 0")
    fun getAllAvailableBasicPacks(): MutableList<BasicPackRoomModel>
    @Query("Select * from megapack where isBought = 0")
    fun getAllAvailableMegaPacks(): MutableList<MegaPackRoomModel>
    @Query("Select * from gigapack where isBought = 0")
    fun getAllAvailableGigaPacks(): MutableList<GigaPackRoomModel>

    /**
     * id is the primary key, so at most one row can match.
     */
    @Query("Select * from basicpack where id = :id")
    fun getBasicPack(id: Int): BasicPackRoomModel
    @Query("Select * from megapack where id = :id")
    fun getMegaPack(id: Int): MegaPackRoomModel
    @Query("Select * from gigapack where id = :id")
    fun getGigaPack(id: Int): GigaPackRoomModel
}
