/*
 * Turns a parsed basic pack into its Room model by copying id, version, sku and name, and reducing
 * the nested loops to just their ids.
 */
package pl.weldevo.drumloops.shop.model.transformer

import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.shop.model.gson.BasicPackGsonModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel

class BasicPackGsonToRoomModeTransformer : GsonToRoomModelTransformer<BasicPackGsonModel, BasicPackRoomModel> {

    /**
     * The last constructor argument is always false, whatever the input holds.
     */
    override fun transform(gsonModel: BasicPackGsonModel) = BasicPackRoomModel(
        gsonModel.id,
        gsonModel.version,
        gsonModel.sku,
        gsonModel.packName,
        gsonModel.loopsList.map { loop: LoopModel -> loop.loopId },
        false
    )

}
