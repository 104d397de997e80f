/*
 * Declares the shop's storage operations for three pack tiers (basic, mega and giga), the shop's
 * loops, and a record of the shop's first opening. Writes are suspend functions and must be called
 * from a coroutine. Reads return results directly, except getAllBasicPackLD, which returns
 * LiveData for observers.
 */
package pl.weldevo.drumloops.shop.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel

interface IShopRepository {

    suspend fun insertOrUpdateBasicPack(basicPackRoomModel: BasicPackRoomModel)
    suspend fun insertOrUpdateMegaPack(megaPackRoomModel: MegaPackRoomModel)
    suspend fun insertOrUpdateGigaPack(gigaPackRoomModel: GigaPackRoomModel)

    /**
     * Each getter returns a non-null type, so an implementation has no way to report a missing id
     * through its return value.
     */
    fun getBasicPack(id: Int): BasicPackRoomModel
    fun getMegaPack(id: Int): MegaPackRoomModel
    fun getGigaPack(id: Int): GigaPackRoomModel

    fun allBasicPacks(): List<BasicPackRoomModel>
    fun allMegaPacks(): List<MegaPackRoomModel>
    fun allGigaPacks(): List<GigaPackRoomModel>

    fun getAllBasicPackLD(): LiveData<List<BasicPackRoomModel>>

    fun getLoop(id: Int): LoopModel
    fun getAllShopLoops(): List<LoopModel>


    /**
     * In ShopDao, the matching queries return only rows whose isBought is 0, meaning packs not yet
     * bought.
     */
    fun getAllAvailableBasicPacks(): List<BasicPackRoomModel>
    fun getAllAvailableMegaPacks(): List<MegaPackRoomModel>
    fun getAllAvailableGigaPacks(): List<GigaPackRoomModel>

    /**
     * In ShopDao, these return the SKUs of unbought packs only, as the available-pack queries do.
     */
    fun getAllMegaPacksSku(): List<String>
    fun getAllBasicPacksSku(): List<String>
    fun getAllGigaPacksSku(): List<String>

    // Shop Open First info
    fun getShopFirstOpen(): ShopFirstOpenModel?
    fun insertShopFirstOpen(shopFirstOpenModel: ShopFirstOpenModel)

    suspend fun insertBasicPack(basicPackRoomModel: BasicPackRoomModel)
    suspend fun insertMegaPack(megaPackRoomModel: MegaPackRoomModel)
    suspend fun insertGigaPack(gigaPackRoomModel: GigaPackRoomModel)
}
