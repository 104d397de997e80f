/*
 * Maps a parsed mega pack onto its Room model, copying its scalar fields and keeping only the ids
 * of its nested basic packs.
 */
package pl.weldevo.drumloops.shop.model.transformer

import pl.weldevo.drumloops.shop.model.gson.BasicPackGsonModel
import pl.weldevo.drumloops.shop.model.gson.MegaPackGsonModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel

class MegaPackGsonToRoomModelTransformer : GsonToRoomModelTransformer<MegaPackGsonModel, MegaPackRoomModel> {

    /**
     * Basic pack ids keep list order, and the last argument is always false.
     */
    override fun transform(gsonModel: MegaPackGsonModel) = MegaPackRoomModel(
        gsonModel.mpId,
        gsonModel.version,
        gsonModel.sku,
        gsonModel.packName,
        gsonModel.basicPacksList.map { basicPack: BasicPackGsonModel -> basicPack.id },
        false
    )

}
