/*
 * Robolectric tests of the first-launch consent path. Each test starts TestActivity and runs
 * CoreSplashVMImpl over the activity's coreMainVM until the state stops at FINISHED or
 * SHOW_GDPR_CONSENT. It then checks that state, the consent manager's flows, and the npa extra of
 * the next ad request. ConsentInformation.testInEea chooses inside or outside the EEA, and it has
 * to be set before firstLaunch runs.
 */
package app.main

import android.app.Application
import app.consent.LaunchStatus
import app.gdpr.GdprState
import app.main.TestActivity.Companion.await
import app.splash.CoreSplashVMImpl
import com.google.ads.consent.ConsentInformation
import com.google.ads.mediation.admob.AdMobAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.flavour.FlavoursConst

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentTest {

    @After
    fun reset() = TestActivity.reset()

    /** The splash steps of a first launch, over the activity's app view model, up to where they stop. */
    private fun firstLaunch(): CoreSplashVMImpl {
        val activity = TestActivity.start()
        val splash = CoreSplashVMImpl(activity.application, activity.coreMainVM)
        splash.start()
        // Waits for either stopping state, because which one is reached depends on testInEea.
        splash.getState().await { it == GdprState.FINISHED || it == GdprState.SHOW_GDPR_CONSENT }
        return splash
    }

    /**
     * Builds a request from the ads object held by CoreViewModelFactory and reads its AdMob
     * extras. Null means no npa extra was set.
     */
    private fun npaOfNextAdRequest() =
        FlavoursConst.getAdsRequest(CoreViewModelFactory.ads!!).getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa")

    @Test
    fun outsideUeFinishesPersonalised() {
        ConsentInformation.testInEea = false
        val splash = firstLaunch()

        assertEquals(GdprState.FINISHED, splash.getState().value)
        assertTrue(runBlocking { splash.consentManager.observePersonalized().first() })
        assertEquals(LaunchStatus.PERSONALIZED_NON_UE, runBlocking { splash.consentManager.launchStatus().first() })
        // Outside the EEA no npa extra is added, so ad requests stay personalised.
        assertNull(npaOfNextAdRequest())
    }

    @Test
    fun inUeGoesOnToTheConsentStep() {
        ConsentInformation.testInEea = true
        val splash = firstLaunch()

        assertEquals(GdprState.SHOW_GDPR_CONSENT, splash.getState().value)
        // The consent question is still open, so the launch status has not moved past
        // UNINITIALIZED.
        assertEquals(LaunchStatus.UNINITIALIZED, runBlocking { splash.consentManager.launchStatus().first() })
        // Until the user answers, ads are requested non-personalised
        assertEquals("1", npaOfNextAdRequest())
    }
}
