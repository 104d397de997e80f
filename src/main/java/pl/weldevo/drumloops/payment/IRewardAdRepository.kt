/*
 * Suspending read and insert for the stored RewardAdModel; the read may return null.
 */
package pl.weldevo.drumloops.payment

interface IRewardAdRepository {
    suspend fun rewardAd(): RewardAdModel?

    suspend fun insertRewardAd(rewardAd: RewardAdModel)
}
