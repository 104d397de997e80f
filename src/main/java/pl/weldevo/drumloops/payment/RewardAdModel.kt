/*
 * Holds the reward-ad counter, with a fixed id of 1.
 */
package pl.weldevo.drumloops.payment

import androidx.annotation.Keep

@Keep
data class RewardAdModel(
    var counter: Int = 0,
) {
    /**
     * Because id is declared in the body, equals, hashCode, toString and copy ignore it.
     */
    var id: Int = 1

    fun canUnlockLoopForAllTime(
        newCounter: Int = counter,
    ): Boolean {
        return when (newCounter % 11) {
            else -> false
        }
    }
}
