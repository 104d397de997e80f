/*
 * Extends IRewardAdRepository, repeating its read and insert signatures without adding members.
 */
package pl.weldevo.drumloops.payment

interface RewardAdDao : IRewardAdRepository {
    override suspend fun rewardAd(): RewardAdModel?

    override suspend fun insertRewardAd(rewardAdModel: RewardAdModel)

}
