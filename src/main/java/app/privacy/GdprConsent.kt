package app.privacy

import app.consent.GdprLocation
import app.consent.LaunchStatus
import kotlinx.coroutines.flow.Flow

/**
 * The user's ads consent: the launch status kept between launches, the location the consent service
 * answers, and whether ads may be personalised.
 */
interface GdprConsent {
    fun launchStatus(): Flow<LaunchStatus>

    fun setLaunchStatus(status: LaunchStatus)

    /**
     * Asks the consent service once where the user is.
     */
    fun location(): Flow<GdprLocation>

    fun setPersonalized(personalized: Boolean)

    fun observePersonalized(): Flow<Boolean>

    /**
     * Forgets the consent, so the next launch asks again.
     */
    fun resetAds()
}
