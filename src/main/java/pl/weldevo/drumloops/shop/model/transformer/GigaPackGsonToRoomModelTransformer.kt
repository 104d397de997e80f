/*
 * Maps a parsed giga pack onto its Room model, copying its scalar fields, including both extra sku
 * strings, and keeping only the ids of its mega packs.
 */
package pl.weldevo.drumloops.shop.model.transformer

import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel
import pl.weldevo.drumloops.shop.model.gson.MegaPackGsonModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel

class GigaPackGsonToRoomModelTransformer : GsonToRoomModelTransformer<GigaPackGsonModel, GigaPackRoomModel> {

    /**
     * Mega packs are reduced to mpId in list order, and the last argument is fixed to false.
     */
    override fun transform(gsonModel: GigaPackGsonModel) = GigaPackRoomModel(
        gsonModel.gpId,
        gsonModel.version,
        gsonModel.sku,
        gsonModel.skuFirstOpen,
        gsonModel.skuInfo,
        gsonModel.packName,
        gsonModel.megaPacksList.map { megaPack: MegaPackGsonModel -> megaPack.mpId },
        false
    )

}
