package pl.weldevo.drumloops.shop.model.transformer

/**
 * Turns a pack read from the shop JSON into the row stored in the database.
 */
interface GsonToRoomModelTransformer<G, R> {
    fun transform(gsonModel: G): R
}
