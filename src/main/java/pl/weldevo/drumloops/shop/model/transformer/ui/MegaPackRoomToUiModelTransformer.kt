/*
 * Builds the mega pack UI model from its Room model, copying its fields and the bought flag.
 */
package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

class MegaPackRoomToUiModelTransformer : RoomToUiModelTransformer<MegaPackRoomModel, MegaPackUiModel> {

    /**
     * Only isBought is named, and the other values pass by position, so their order must match the
     * constructor.
     */
    override fun transform(uiModel: MegaPackRoomModel) = MegaPackUiModel(
        uiModel.id,
        uiModel.version,
        uiModel.sku,
        uiModel.packName,
        isBought = uiModel.isBought
    )

}
