/*
 * Holds a stored first-open timestamp and checks whether now is still within two calendar days of
 * it.
 */
package pl.weldevo.drumloops.utils.model.shop.first

import androidx.annotation.Keep
import java.util.Calendar

@Keep
data class ShopFirstOpenModel(
    var id: Int = 1,

    var date: Long = 0L
) {
    // The first-open sale lasts two days from the stored date.
    fun checkIsFirstOpenSaleTime(): Boolean {
        val currentDate = Calendar.getInstance()
        currentDate.timeInMillis = this.date
        // DAY_OF_MONTH addition rolls across month ends, e.g. Jan 31 plus 2 gives Feb 2.
        currentDate.add(Calendar.DAY_OF_MONTH, 2)
        val sale = currentDate.timeInMillis

        val now = Calendar.getInstance()
        val actual = now.timeInMillis

        // The boundary is inclusive, and the default date 0 returns false.
        return sale >= actual
    }
}
