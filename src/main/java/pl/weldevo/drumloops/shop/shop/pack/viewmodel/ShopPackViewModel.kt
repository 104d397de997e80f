/*
 * Supplies the shop screens with LiveData lists of basic, mega and giga packs, plus flags and SKUs
 * for giga pack sales. Each public method reads the repository inside launchIO, posts the result
 * to a fresh MutableLiveData, and combines it with the store's cached SKU details using
 * zipLiveData. The combined stream then replaces stored prices with store prices wherever a
 * matching SKU exists. Giga pack pricing also depends on whether a first-open sale is active,
 * which is read from the repository's shop-first-open record. Opening a pack can also be logged to
 * Firebase Analytics.
 */
package pl.weldevo.drumloops.shop.shop.pack.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.extensions.launchIO
import app.extensions.getPriceAmountValue
import app.extensions.zipLiveData

import app.payments.CachedSkuDetails

import com.google.firebase.analytics.FirebaseAnalytics

import java.math.BigDecimal
import java.math.RoundingMode

import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

/**
 * The ViewModel holds no LiveData of its own. Each call builds and returns new streams, so every
 * call also starts a new repository read.
 */
class ShopPackViewModel(
    private val basicPackRoomToUiModelTransformer: BasicPackRoomToUiModelTransformer,
    private val megaPackRoomToUiModelTransformer: MegaPackRoomToUiModelTransformer,
    private val gigaPackRoomToUiModelTransformer: GigaPackRoomToUiModelTransformer,
    private val shopRepository: IShopRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IShopPackViewModel {

    /**
     * Returns basic packs sorted by name, with each pack's price taken from the SKU details entry
     * whose sku matches. A pack with no matching entry keeps the price it got from its
     * transformer.
     */
    override fun allBasicPacks(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>)
    : LiveData<List<BasicPackUiModel>> {
        val basicPacksLD = MutableLiveData<List<BasicPackUiModel>>()

        // The repository read and the transforms run inside launchIO, so the result is delivered
        // with postValue rather than setValue.
        launchIO {
            basicPacksLD.postValue(
                shopRepository.getAllAvailableBasicPacks()
                    .map { basicPackRoomToUiModelTransformer.transform(it) }
                    .sortedBy { it.packName }
            )
        }

        return basicPacksLD.zipLiveData(inAppSkuDetailsLD)
                .map { (basicPacksList, inAppSkuDetails) ->
                    basicPacksList.map { basicPackUiModel ->
                        val skuDetails = inAppSkuDetails.find { skuDetails ->
                            skuDetails.sku == basicPackUiModel.sku
                        }
                        // Only price is overridden here. All other fields come from the
                        // transformer's output.
                        basicPackUiModel.copy(
                            price = skuDetails?.price ?: basicPackUiModel.price
                        )
                    }
                }
    }

    /**
     * Works like allBasicPacks, but each mega pack first gets its basic packs filled in from the
     * repository and sorted by name.
     */
    override fun allMegaPacks(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>)
    : LiveData<List<MegaPackUiModel>> {
        val megaPacksLD = MutableLiveData<List<MegaPackUiModel>>()

        // populateAndTransformMegaPackModel calls the repository once per basic pack id, so those
        // lookups also run inside this block.
        launchIO {
            megaPacksLD.postValue(
                shopRepository.getAllAvailableMegaPacks()
                    .map { populateAndTransformMegaPackModel(it) }
                    .map {
                        it.copy(
                            basicPacks = it.basicPacks.sortedBy { it.packName })
                    }
                    .sortedBy { it.packName }
            )
        }

        // Only the mega pack's own price is replaced from SKU details. The nested basic packs keep
        // their transformer prices.
        return megaPacksLD.zipLiveData(inAppSkuDetailsLD).map { (megaPacks, skuDetails) ->
            megaPacks.map {
                val skuDetailsItem = skuDetails.find { skuDetailsItem: CachedSkuDetails ->
                    skuDetailsItem.sku == it.sku
                }
                it.copy(
                    price = skuDetailsItem?.price ?: it.price)
            }
        }
    }

    /**
     * Default way to get gigaPacks
     *
     * @param inAppSkuDetailsLD - SkuDetails used to fill prices and sale descriptions of packs
     *
     * @return All available gigaPacks
     */
    override fun allGigaPacks(
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>
    ): LiveData<List<GigaPackUiModel>> {
        // The pack list and the first-open flag are read in the same background block, but they
        // are posted as two separate values.
        val gigaPacksLD = MutableLiveData<List<GigaPackUiModel>>()
        val isFirstOpenSale = MutableLiveData<Boolean>()

        launchIO {
            gigaPacksLD.postValue(
                shopRepository.getAllAvailableGigaPacks()
                    .map { populateAndTransformGigaPackModel(it) }
                    .sortedBy { it.packName }
            )

            // If the repository has no first-open record, the first-open sale is treated as
            // inactive.
            isFirstOpenSale.postValue(
                shopRepository.getShopFirstOpen()?.checkIsFirstOpenSaleTime() ?: false
            )
        }

        // Zipping twice gives nested pairs, ((packs, skuDetails), isFirstOpen), which the
        // destructuring below unpacks.
        return gigaPacksLD
            .zipLiveData(inAppSkuDetailsLD)
            .zipLiveData(isFirstOpenSale)
            .map { (gigaPacksWithSaleDetails, isFirstOpenSaleActive) ->
                val (gigaPacks, saleDetails) = gigaPacksWithSaleDetails

                // The sale price is looked up by skuFirstOpen while the first-open sale is active,
                // and by sku otherwise. The old price is always looked up by skuInfo.
                gigaPacks.map { gigaPackUiModel ->
                    val saleSku = saleDetails.find { saleSkuDetails ->
                        saleSkuDetails.sku ==
                                getGigaPackSku(
                                    isAvailableSaleInFirstOpen = isFirstOpenSaleActive,
                                    gigaPackUiModel = gigaPackUiModel
                                )
                    }

                    gigaPackUiModel.run {
                        val oldPriceSkuDetails = saleDetails.find { oldPriceSkuDetails ->
                            oldPriceSkuDetails.sku == gigaPackUiModel.skuInfo
                        }
                        val saleSkuPrice = saleSku?.price ?: this.price
                        val oldPriceSkuPrice = oldPriceSkuDetails?.price ?: this.oldPrice
                        // A new description is built only when both the sale entry and the
                        // old-price entry exist. Otherwise the transformer's description is kept,
                        // and any missing price falls back to the transformer's value.
                        val saleDescription = if (saleSku != null && oldPriceSkuDetails != null) {
                            createSaleDescription(saleSku, oldPriceSkuDetails)
                        } else {
                            this.saleDescription
                        }
                        copy(
                            price = saleSkuPrice,
                            oldPrice = oldPriceSkuPrice,
                            saleDescription = saleDescription
                        )
                    }
                }
            }
    }

    /**
     * Resolves which SKU to buy for the giga pack with this id. Its first-open SKU is returned
     * while the first-open sale is active, and its regular sku otherwise.
     */
    override fun getSalePackSku(id: Int): LiveData<String> {
        val gigaPackModelLD = MutableLiveData<GigaPackRoomModel>()

        launchIO {
            gigaPackModelLD.postValue(shopRepository.getGigaPack(id))
        }

        return gigaPackModelLD.zipLiveData(isFirstOpenSaleTime()).map { (gigaPackModel, isFirstOpenSale) ->
            with(gigaPackModel) {
                if (isFirstOpenSale) {
                    skuFirstOpen
                } else sku
            }
        }
    }

    /**
     * Each call starts its own repository read. A null first-open record posts false.
     */
    override fun isFirstOpenSaleTime(): LiveData<Boolean> {
        val isFirstOpenSale: MutableLiveData<Boolean> = MutableLiveData()

        launchIO {

            val isFirstOpenSaleTime = shopRepository.getShopFirstOpen()
                ?.checkIsFirstOpenSaleTime() ?: false
            isFirstOpenSale.postValue(isFirstOpenSaleTime)
        }

        return isFirstOpenSale
    }

    /**
     * Decides whether a sale is shown. It is always true during the first-open sale. Otherwise it
     * is true only when the store price for skuInfo is greater than the store price for sku. For
     * example, skuInfo at 20.0 and sku at 15.0 gives true.
     */
    override fun isSaleTime(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>)
    : LiveData<Boolean> {
        val gigaPackModelLD: MutableLiveData<List<GigaPackRoomModel>> = MutableLiveData()

        launchIO {
            gigaPackModelLD.postValue(shopRepository.getAllAvailableGigaPacks())
        }

        val gigaPacksLD = gigaPackModelLD
            .zipLiveData(inAppSkuDetailsLD)
            .zipLiveData(isFirstOpenSaleTime())

        return gigaPacksLD.map { (skuDetails, isFirstSaleTime) ->
            val (gigaPackModelList, gigaPackSkuDetails) = skuDetails

            // Only the first giga pack decides the result; with no giga packs there is no sale.
            val gigaPackModel = gigaPackModelList.firstOrNull() ?: return@map false

            when {
                isFirstSaleTime -> true
                // Both prices must be present. If either SKU is missing from the details, or has
                // no amount, the result falls to else and is false.
                priceAmount(
                    gigaPackSkuDetails.find { gigaPackSkuItem ->
                        gigaPackSkuItem.sku == gigaPackModel.skuInfo
                    }
                ) != null && priceAmount(
                    gigaPackSkuDetails.find { gigaPackSkuItem ->
                        gigaPackSkuItem.sku == gigaPackModel.sku
                    }
                ) != null -> {
                    priceAmount(
                        gigaPackSkuDetails.find { gigaPackSkuItem ->
                            gigaPackSkuItem.sku == gigaPackModel.skuInfo
                        }
                    )!! >
                            priceAmount(
                                gigaPackSkuDetails.find { gigaPackSkuItem ->
                                    gigaPackSkuItem.sku == gigaPackModel.sku
                                }
                            )!!
                }
                else -> false
            }
        }
    }

    /**
     * Maps the pack name to a fixed label and logs it under the "shop_item" event with the
     * QUANTITY parameter. Any string not matched by the first two branches is logged as the basic
     * pack label.
     */
    override fun sendOnShopPackOpenEventToAnalytics(whichPack: String) {
        val bundle = Bundle()

        val quantity = when (whichPack) {
            "mega" -> "Mega pack was open"
            "giga " -> "Giga pack was open"
            else -> "Basic pack was open"
        }

        bundle.putString(FirebaseAnalytics.Param.QUANTITY, quantity)
        firebaseAnalytics.logEvent("shop_item", bundle)
    }

    /**
     * Starts from the transformer's result, then overwrites the genre counts, the
     * all-loops-available flag and the unprofitable flag. Each of these is computed with further
     * repository calls.
     */
    private fun populateAndTransformGigaPackModel(gigaPackRoomModel: GigaPackRoomModel)
    : GigaPackUiModel =
        gigaPackRoomToUiModelTransformer.transform(gigaPackRoomModel).copy(
            genres = getLoopGenresMap(gigaPackRoomModel),
            isAllLoopAvailable = isAllLoopAvailableInGigaPack(gigaPackRoomModel),
            isUnprofitable = isGigaPackUnprofitable()
        )

    /**
     * Fills in basicPacks by resolving every id in basicPackIds through the repository, keeping
     * the order of basicPackIds.
     */
    private fun populateAndTransformMegaPackModel(megaPack: MegaPackRoomModel): MegaPackUiModel =
        megaPackRoomToUiModelTransformer.transform(megaPack).copy(
            basicPacks = megaPack.basicPackIds.map { id ->
                basicPackRoomToUiModelTransformer.transform(shopRepository.getBasicPack(id))
            }
        )

    /**
     * Walks from the giga pack to its mega packs, then to their basic packs, then to their loops,
     * and counts loops per genre. A loop id reached through two basic packs is counted twice. For
     * example, one "rock" loop shared by two basic packs gives rock to 2.
     */
    private fun getLoopGenresMap(gigaPack: GigaPackRoomModel): Map<String, Int> {
        val groupedLoopByGenre: MutableMap<String, Int> = mutableMapOf()

        gigaPack.megaPackIds.forEach { id: Int ->
            val megaPack: MegaPackRoomModel = shopRepository.getMegaPack(id)
            megaPack.basicPackIds.forEach { basicId: Int ->
                val basicPack = shopRepository.getBasicPack(basicId)
                basicPack.loopIds.forEach { loopId: Int ->
                    val loop = shopRepository.getLoop(loopId)
                    // The first loop of a genre stores 1, and each later loop of that genre adds
                    // 1. The non-null assertion holds because the key was just checked.
                    if (groupedLoopByGenre.containsKey(loop.genre)) {
                        groupedLoopByGenre[loop.genre] = groupedLoopByGenre[loop.genre]?.plus(1)!!
                    } else {
                        groupedLoopByGenre[loop.genre] = 1
                    }
                }
            }
        }

        return groupedLoopByGenre
    }

    /**
     * Function check if none of the basic packs contained in the giga pack was bought.
     *
     * @param gigaPackRoomModel - pack to check
     *
     * @return true if no basic pack contained in the gigaPack is bought
     */
    private fun isAllLoopAvailableInGigaPack(gigaPackRoomModel: GigaPackRoomModel): Boolean {
        // Returns false as soon as any basic pack is bought, without looking at the remaining
        // packs.
        gigaPackRoomModel.megaPackIds.forEach { megaPackId: Int ->
            val megaPack: MegaPackRoomModel = shopRepository.getMegaPack(megaPackId)
            megaPack.basicPackIds.forEach { basicPackId: Int ->
                if (shopRepository.getBasicPack(basicPackId).isBought) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Function check if gigaPack became an unprofitable offer after buying some of the basic packs
     *
     * @return true when at most three basic packs are still not bought
     */
    private fun isGigaPackUnprofitable(): Boolean =
        shopRepository.allBasicPacks()
            .filter { !it.isBought }
            .size <= GigaPackUiModel.unprofitableBasicPackCount

    /**
     * Function create sale description like:
     * Prod name -20%
     *
     * @param saleSku - SkuDetails with sale price (should be lower than oldPriceSku)
     * @param oldPriceSku - SkuDetails with normal price
     *
     * @return String like Prod name -20%
     */
    private fun createSaleDescription(
        saleSku: CachedSkuDetails,
        oldPriceSku: CachedSkuDetails
    ): String = "${saleSku.title}  -${getSalePercent(saleSku, oldPriceSku)}%"

    /**
     * Function calculate sale from two prices, one is sale price and second is oldPrice
     *
     * @param saleSku - SkuDetails with sale price (should be lower than oldPriceSku)
     * @param oldPriceSku - SkuDetails with normal price
     *
     * @return sale percent rounded down without fraction, e.g. 20 or 53
     */
    private fun getSalePercent(
        saleSku: CachedSkuDetails,
        oldPriceSku: CachedSkuDetails
    ): BigDecimal = BigDecimal(
        (
                100.0 - priceAmount(saleSku)!! /
                        priceAmount(oldPriceSku)!! * 100.0
                )
            .toString()
    ).setScale(0, RoundingMode.FLOOR)

    /**
     * Picks which SKU field of the UI model to match against store details. The result depends
     * only on the first-open flag.
     */
    private fun getGigaPackSku(
        isAvailableSaleInFirstOpen: Boolean,
        gigaPackUiModel: GigaPackUiModel
    ): String = when {
        isAvailableSaleInFirstOpen -> gigaPackUiModel.skuFirstOpen
        else -> gigaPackUiModel.sku
    }
}

/**
 * Passes nullable details to the getPriceAmountValue extension, so a missing SKU entry is handled
 * by that extension rather than here.
 */
private fun priceAmount(skuDetails: CachedSkuDetails?): Double? = skuDetails.getPriceAmountValue()
