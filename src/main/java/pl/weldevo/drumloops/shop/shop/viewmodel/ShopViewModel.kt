/*
 * Backs the shop screen by reading pack rows from the repository, exposing their SKUs as LiveData,
 * turning a pack price into a per-loop price, deciding whether the Giga pack sale is on, and
 * logging analytics. The init block fills the four SKU LiveData once on an IO coroutine, and a
 * field stays empty if its table has no rows. isSaleTime combines three sources: available Giga
 * packs, store SKU details and the first-open sale flag. The first-open record written by
 * setDateIfIsFirstOpen decides both the first-open sale flag and which Giga SKU is offered.
 */
package pl.weldevo.drumloops.shop.shop.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.extensions.launchIO
import app.extensions.getPriceAmountValue
import app.extensions.setPrice
import app.extensions.zipLiveData
import app.payments.CachedSkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel

class ShopViewModel(
    private val shopRepository: IShopRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IShopViewModel {

    private val _basicPackSku = MutableLiveData<String>()
    override val basicPackSku: LiveData<String> get() = _basicPackSku

    private val _megaPackSku = MutableLiveData<String>()
    override val megaPackSku: LiveData<String> get() = _megaPackSku

    private val _gigaPackSku = MutableLiveData<String>()
    override val gigaPackSku: LiveData<String> get() = _gigaPackSku

    private val _gigaPackInfoSku = MutableLiveData<String>()
    override val gigaPackInfoSku: LiveData<String> get() = _gigaPackInfoSku

    /**
     * Runs once per ViewModel instance; values are posted because the work runs inside launchIO.
     */
    init {
        launchIO {
            // The pack tables can still be empty while the shop JSON is being imported.
            shopRepository.allBasicPacks().firstOrNull()?.let { _basicPackSku.postValue(it.sku) }
            shopRepository.allMegaPacks().firstOrNull()?.let { _megaPackSku.postValue(it.sku) }
            // Unlike the Basic and Mega SKUs, the Giga SKU depends on the first-open record; see
            // currentGigaPackSku.
            currentGigaPackSku()?.let { _gigaPackSku.postValue(it) }
            // This exposes skuInfo, the same SKU that isSaleTime reads as the current Giga price.
            shopRepository.allGigaPacks().firstOrNull()?.let { _gigaPackInfoSku.postValue(it.skuInfo) }
        }
    }

    /**
     * Returns the price per loop, rounded up to two decimal places
     */
    private fun getLoopPrice(skuDetails: CachedSkuDetails?, quantity: Int): Double? =
        skuDetails.getPriceAmountValue()?.run {
            val loopPrice = this / quantity
            // Going through toString keeps the decimal digits as printed, and CEILING rounds up:
            // 9.99 / 4 = 2.4975 becomes 2.50.
            val bd = BigDecimal(loopPrice.toString()).setScale(2, RoundingMode.CEILING)
            return bd.toDouble()
        }

    override fun packLoopPrice(skuDetails: CachedSkuDetails?, quantity: Int): String? =
        try {
            skuDetails.setPrice(getLoopPrice(skuDetails, quantity))
                ?.price
        } catch (e: Exception) {
            null
        }

    /**
     * Checks if the first open sale time in Giga Pack is still running.
     * If shopFirstOpen is null then it means this is first time when Shop screen was open
     */
    private fun isFirstOpenSaleTime(): LiveData<Boolean> =
        MutableLiveData<Boolean>().apply {
            launchIO {
                val isFirstOpenSaleTime =
                    shopRepository.getShopFirstOpen()?.checkIsFirstOpenSaleTime() ?: true
                postValue(isFirstOpenSaleTime)
            }
        }

    /**
     * Checks if the sale in Giga Pack is active
     */
    override fun isSaleTime(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>) =
        MutableLiveData<List<GigaPackRoomModel>>().apply {
            launchIO {
                // The available Giga packs are read once here and never reloaded.
                postValue(shopRepository.getAllAvailableGigaPacks())
            }
        }.zipLiveData(inAppSkuDetailsLD).zipLiveData(isFirstOpenSaleTime()).map {
            val gigaPacks = it.first.first
            val skuDetails = it.first.second
            val isFirstOpenSaleTime = it.second

            if (gigaPacks.isNotEmpty()) {
                // Only the first available Giga pack is considered.
                val gigaPack = gigaPacks.first()
                // During the first-open sale the result is true without looking at prices.
                if (isFirstOpenSaleTime) true
                else {
                    // The sale is on only if both prices are found and the skuInfo price is
                    // strictly higher than the sku price: 49.99 against 29.99 gives true, while
                    // equal prices give false.
                    val currentGigaPackPrice =
                        skuDetails.firstOrNull { it.sku == gigaPack.skuInfo }.getPriceAmountValue()
                    val futureGigaPackPrice =
                        skuDetails.firstOrNull { it.sku == gigaPack.sku }.getPriceAmountValue()
                    currentGigaPackPrice != null && futureGigaPackPrice != null &&
                        currentGigaPackPrice > futureGigaPackPrice
                }
            } else false
        }

    override fun sendOnPackSelectedEventToAnalytics(position: Int) {
        val packType = when (position) {
            // Every other position, including 0, is reported as Basic.
            ShopFragment.MEGA_TAB_POSITION -> "Mega pack was selected"
            ShopFragment.GIGA_TAB_POSITION -> "Giga pack was selected"
            else -> "Basic pack was selected"
        }

        val bundle = Bundle().apply {
            putString("quantity", packType)
        }
        firebaseAnalytics.logEvent("shop_item", bundle)
    }

    /**
     * Saves the first shop open date if it has not been saved yet
     */
    override fun setDateIfIsFirstOpen() {
        launchIO {
            val shopFirstOpen = shopRepository.getShopFirstOpen()

            // It writes only when no row exists, so repeated calls keep the earliest date.
            if (shopFirstOpen == null) {
                val shopFirstOpenModel = ShopFirstOpenModel(
                    date = Calendar.getInstance().timeInMillis
                )
                shopRepository.insertShopFirstOpen(shopFirstOpenModel)
            }
        }
    }

    /**
     * Returns the SKU of the GigaPack to buy
     */
    private fun currentGigaPackSku() = shopRepository.allGigaPacks().firstOrNull()?.run {
        // The only caller is the init coroutine, so this read runs inside launchIO.
        val shopFirstOpen = shopRepository.getShopFirstOpen()

        // skuFirstOpen is chosen only when a first-open row exists and its sale is running; with
        // no row, the regular sku is returned, while isFirstOpenSaleTime treats a missing row as
        // sale time.
        if (shopFirstOpen != null && shopFirstOpen.checkIsFirstOpenSaleTime()) skuFirstOpen
        else sku
    }
}
