package pl.weldevo.drumloops.shop.model.ui

/*
 * If the user has at most that many basic packs unbought
 * then the mega pack is considered as unprofitable
 */
data class MegaPackUiModel(
    val id: Int,
    val version: Int,
    val sku: String,
    val packName: String,
    val basicPacks: List<BasicPackUiModel> = mutableListOf(),
    val isBought: Boolean = false,
    val price: String = "--,--"
) {

    /**
     * Example: 5 basic packs with 3 bought leaves 2 unbought, which is <= 2, so unprofitable.
     */
    fun isUnprofitable() = basicPacks.filter { !it.isBought }
        .size <= unprofitableBasicPackCount

    companion object {
        const val unprofitableBasicPackCount = 2
    }
}
