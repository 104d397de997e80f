/*
 * Builds the giga pack UI model from its Room model, copying ids, skus and name along with the
 * bought flag.
 */
package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel

class GigaPackRoomToUiModelTransformer : RoomToUiModelTransformer<GigaPackRoomModel, GigaPackUiModel> {

    /**
     * isUnprofitable is fixed to false here, while genres, prices and saleDescription keep their
     * UI model defaults.
     */
    override fun transform(uiModel: GigaPackRoomModel) = GigaPackUiModel(
        uiModel.id,
        uiModel.version,
        uiModel.sku,
        uiModel.skuFirstOpen,
        uiModel.skuInfo,
        uiModel.packName,
        isBought = uiModel.isBought,
        isUnprofitable = false
    )

}
