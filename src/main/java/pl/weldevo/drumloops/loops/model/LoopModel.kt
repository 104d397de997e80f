/*
 * Holds one drum loop's data for a list row and derives playback speed, free access and recent
 * shop purchase status from it; clampBmp writes currentBpm, which playBackRate then reads.
 */
package pl.weldevo.drumloops.loops.model

import androidx.annotation.Keep
import java.util.Calendar
import pl.weldevo.drumloops.native_ads.NativeViewType
import pl.weldevo.drumloops.native_ads.ViewTypeRecycler

@Keep
data class LoopModel(
    val loopId: Int,
    var name: String,
    val loopPath: String,
    var paymentType: String,
    val measure: String,
    var genre: String,
    var genreColor: String,
    val tempo: String,
    var baseBpm: Int,
    var currentBpm: Int,
    var isFavourite: Boolean,
    var isBought: Boolean,
    var unlockedForSecondAd: Boolean,
    var isFreeUntil: Long,
    var nameGivenByUser: String,
    var useDefaultBpm: Boolean,
    var rating: Float = 0f,
    val dateOfPurchase: Long
) : ViewTypeRecycler {
    companion object {
        const val SHOP_TYPE = "SHOP"
        const val PREMIUM_TYPE = "PREMIUM"
        const val FREE_TYPE = "FREE"
    }

    val id: Long
        get() = loopId.toLong()

    override val nativeViewType get() = NativeViewType.ListItem

    val path get() = loopPath
    /**
     * The chosen tempo over the base tempo, e.g. 120 over 100 gives 1.2; a zero baseBpm gives
     * infinity or NaN, not an exception.
     */
    val playBackRate get() = (currentBpm.toFloat() / baseBpm)

    /**
     * Any one condition is enough, and the clock check lets the result change over time.
     */
    val isFree: Boolean get() = paymentType == FREE_TYPE || isBought || unlockedForSecondAd || isFreeUntil > System.currentTimeMillis()

    // Keeps the tempo between half and one and a half times the base tempo
    fun clampBmp(inputBpm: Int) {
        // With baseBpm 101, integer division gives bounds 50 and 151, so 200 becomes 151.
        currentBpm = inputBpm.coerceIn(
            minimumValue = baseBpm / 2,
            maximumValue = baseBpm / 2 + baseBpm
        )
    }

    private fun addDaysToDate(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateOfPurchase
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        return calendar
    }

    val isLatestShopPurchase: Boolean get() {
        val currentPlusWeek = addDaysToDate().timeInMillis
        val current = Calendar.getInstance().timeInMillis
        // True only up to seven calendar days after dateOfPurchase, and only for bought shop
        // loops.
        return currentPlusWeek >= current && paymentType == SHOP_TYPE && isBought
    }
}
