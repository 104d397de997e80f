/*
 * These tests check how Rock Drive, which starts locked, gets unlocked: by a rewarded ad from the
 * list or from its info screen, or by owning premium. They also check that a failed ad load or an
 * unpaid purchase unlocks nothing. The loop's state is read straight from the database through
 * shopDao, separately from what the UI shows. Tests that set MobileAds.testFill expect a reward,
 * while the one that leaves it unset expects the check-internet toast. unlockForAd and
 * unlockForAdAgain bring up the payment dialog, from a tile tap or directly, and tap its
 * unlock-for-ad row.
 */
package pl.weldevo.drumloops.payment

import android.view.View
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.LoopsScreen
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.loops.loopInfo.LoopInfoFragment
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/** Premium loops (Rock Drive, id 4) unlock through premium or a rewarded ad, and only so. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class UnlockTest {

    @After
    fun reset() = App.reset()

    private fun loopsScreen(): MainActivity = LoopsScreen.open()

    /**
     * The row is read afresh on each call, so every assertion sees what is stored; either !! fails
     * if the database is not open or loop 4 is missing.
     */
    private fun rockDrive(): LoopModel = runBlocking(Dispatchers.IO) { LoopsDatabase.INSTANCE!!.shopDao().getLoop(4)!! }

    private fun paymentDialog(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<PickerLoopFragmentPayment>().singleOrNull()

    /** Taps the tile's circle, then "unlock for an ad" in the payment dialog it opens. */
    private fun unlockForAd(activity: MainActivity) {
        LoopsScreen.tapPlay(activity, "Rock Drive")
        // The dialog appears only after the tap is handled, so the test waits for it before
        // clicking the row.
        App.settle { paymentDialog(activity) != null }
        paymentDialog(activity)!!.requireView().findViewById<View>(R.id.buyForAdPickerLoopItemLayout).performClick()
        App.settle()
    }

    @Test
    fun adNotLoadedShowsCheckInternetAndUnlocksNothing() {
        val activity = loopsScreen()
        unlockForAd(activity)

        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast())
        assertFalse(rockDrive().isFree)
    }

    @Test
    fun rewardUnlocksFor24HoursThenForGood() {
        MobileAds.testFill = true
        val activity = loopsScreen()
        val before = System.currentTimeMillis()
        unlockForAd(activity)

        val unlocked = rockDrive()
        // 24 * 3600_000 ms is 86,400,000, one day. The range runs from the clock before the tap to
        // now, because the exact moment of the reward is not known.
        assertTrue(unlocked.isFreeUntil in before + 24 * 3600_000L..System.currentTimeMillis() + 24 * 3600_000L)
        // One reward gives only the timed unlock, not the permanent one.
        assertFalse(unlocked.unlockedForSecondAd)

        // The second reward, through the same dialog, unlocks the loop for good.
        LoopsScreen.koin<ILoopsPlayer>().stopPlayingLoop()
        App.settle()
        unlockForAdAgain(activity)
        assertTrue(rockDrive().unlockedForSecondAd)
    }

    @Test
    fun rewardOnTheInfoScreenUnlocksForADayAndPlaysTheLoop() {
        MobileAds.testFill = true
        val activity = loopsScreen()
        LoopsScreen.tile(activity, "Rock Drive").findViewById<View>(R.id.backgroundItemLoopRecycler).performClick()
        // The info screen of a paid loop opens with its payment dialog.
        fun payment() = (App.currentFragment(activity) as? LoopInfoFragment)?.childFragmentManager?.fragments
            ?.filterIsInstance<PickerLoopFragmentPayment>()?.singleOrNull()
        // The wait is for the dialog's view, not only the fragment, because the click needs the
        // view.
        App.settle { payment()?.view != null }
        val before = System.currentTimeMillis()
        payment()!!.requireView().findViewById<View>(R.id.buyForAdPickerLoopItemLayout).performClick()
        // A reward here must both free the loop in the database and start playing it.
        LoopsScreen.play { rockDrive().isFree && LoopsScreen.exoPlayer().isPlaying }

        assertTrue(rockDrive().isFreeUntil in before + 24 * 3600_000L..System.currentTimeMillis() + 24 * 3600_000L)
        assertTrue(LoopsScreen.exoPlayer().isPlaying)
        // The loop now playing must be the unlocked one, id 4.
        assertEquals(4, LoopsScreen.koin<ILoopsPlayer>().loopPlayerStateEvents.value!!.currentLoopModel.loopId)
    }

    private fun unlockForAdAgain(activity: MainActivity) {
        // The dialog is built from the freshly read row, which already carries the first unlock.
        PickerLoopFragmentPayment.newInstance(rockDrive()).show(activity.supportFragmentManager, null)
        App.settle { paymentDialog(activity) != null }
        paymentDialog(activity)!!.requireView().findViewById<View>(R.id.buyForAdPickerLoopItemLayout).performClick()
        App.settle()
    }

    @Test
    fun premiumOwnedPlaysPremiumLoopsInALoop() {
        // Premium is owned before the screen opens, and the wait below is for the loop to be
        // stored as bought.
        App.ownPremium()
        val activity = loopsScreen()
        App.settle { rockDrive().isBought }

        LoopsScreen.tapPlay(activity, "Rock Drive")
        App.settle()
        // With premium owned, a tap plays the loop without any payment dialog.
        assertNull(paymentDialog(activity))
        val state = LoopsScreen.koin<ILoopsPlayer>().loopPlayerStateEvents.value!!
        assertTrue(state.isPlaying && state.currentLoopModel.loopId == 4)
    }

    @Test
    fun unpaidPremiumPurchaseLeavesPremiumLoopsLocked() {
        val activity = loopsScreen()
        // A premium purchase is started but never paid for, so nothing should unlock.
        activity.initiateNoAdsPayment("test")
        App.settle()

        assertFalse(rockDrive().isFree)
        LoopsScreen.tapPlay(activity, "Rock Drive")
        App.settle { paymentDialog(activity) != null }
        assertTrue(paymentDialog(activity) != null)
    }
}
