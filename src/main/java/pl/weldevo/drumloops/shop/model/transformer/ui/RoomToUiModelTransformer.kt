package pl.weldevo.drumloops.shop.model.transformer.ui

/**
 * Turns a stored pack row into the model the shop screens show.
 */
interface RoomToUiModelTransformer<R, U> {
    fun transform(uiModel: R): U
}
