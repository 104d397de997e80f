/*
 * Builds the basic pack UI model from its Room model, carrying over the bought flag.
 */
package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel

class BasicPackRoomToUiModelTransformer : RoomToUiModelTransformer<BasicPackRoomModel, BasicPackUiModel> {
    /**
     * Loops and price are not passed, so the UI model's defaults apply: an empty list and "--,--".
     */
    override fun transform(uiModel: BasicPackRoomModel) = BasicPackUiModel(
        uiModel.id,
        uiModel.version,
        uiModel.sku,
        uiModel.packName,
        isBought = uiModel.isBought
    )
}
