/*
 * These tests cover the menu reached by the left toolbar button: the keepOnScreen switch and the
 * window flag it drives, the credits list, and the promoted-apps dialog opened from the toolbar's
 * pager. preferences opens the menu and returns the PreferencesFragment found in the current
 * fragment's child manager. Two tests involve timing. A dialog open when the activity is recreated
 * must be gone afterwards, and a tap made before the stored defaults come back must still take
 * effect.
 */
package pl.weldevo.drumloops.menu

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.LoopsScreen
import pl.weldevo.drumloops.LoopsScreen.exoPlayer
import pl.weldevo.drumloops.LoopsScreen.play
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.menu.credits.CreditsFragment
import pl.weldevo.drumloops.promotedads.PromoteAdDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MenuTest {

    @After
    fun reset() = App.reset()

    private fun preferences(activity: MainActivity): PreferencesFragment {
        activity.findViewById<View>(R.id.leftToolbarButton).performClick()
        // PreferencesFragment is a child of the menu fragment, so the wait searches that child
        // manager rather than the activity's.
        App.settle { App.currentFragment(activity)?.childFragmentManager?.fragments?.any { it is PreferencesFragment } == true }
        return App.currentFragment(activity)!!.childFragmentManager.fragments.filterIsInstance<PreferencesFragment>().single()
    }

    private fun keepsScreenOn(activity: MainActivity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun turningKeepScreenOnOffClearsTheWindowFlag() {
        val activity = LoopsScreen.open()
        val keepOnScreen = preferences(activity).findPreference<SwitchPreference>("keepOnScreen")!!
        // The switch is expected to end up checked on first open, so the flag should be set before
        // any tap.
        App.settle { keepOnScreen.isChecked }
        assertTrue(keepsScreenOn(activity))

        // performClick on a SwitchPreference flips it and runs its change listener.
        keepOnScreen.performClick()
        App.settle { !keepsScreenOn(activity) }
        assertFalse(keepsScreenOn(activity))
        assertFalse(keepOnScreen.isChecked)
    }

    @Test
    fun creditsListTheBundledDrummers() {
        val activity = LoopsScreen.open()
        preferences(activity).findPreference<Preference>("credits")!!.performClick()
        App.settle { App.currentFragment(activity) is CreditsFragment }

        val list = App.currentFragment(activity)!!.requireView().findViewById<RecyclerView>(R.id.drummersRecyclerCredits)
        // Rows are read in child order, so the expected list also checks the display order.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemDrummerName).text.toString() }
        assertEquals(listOf("Jan Kowalski", "Anna Nowak", "John Doe"), names)
    }

    @Test
    fun promotedAppsDialogPlaysItsSampleAndStopsItOnClose() {
        val activity = LoopsScreen.open()
        val pager = activity.findViewById<ViewPager>(R.id.promotedAdsViewPagerToolbar)
        // The first page is the first other app of moreapps.json.
        pager.findViewWithTag<View>(0).performClick()
        App.settle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("promoteAds") as PromoteAdDialog
        // The title must come from the first app entry.
        assertEquals("Metronome", dialog.requireView().findViewById<TextView>(R.id.promoteApTitle).text)

        // A click on clickThiefPromoteAd starts the sample through the shared player.
        dialog.requireView().findViewById<View>(R.id.clickThiefPromoteAd).performClick()
        play { exoPlayer().isPlaying }
        assertTrue(exoPlayer().isPlaying)
        dialog.dismiss()
        // Dismissing the dialog must also stop the sample.
        play { !exoPlayer().isPlaying }
        assertFalse(exoPlayer().isPlaying)
    }

    @Test
    fun promotedAppsDialogOpenDuringARotationCloses() {
        val controller = App.start()
        // This goes back past the shop shown on first start.
        controller.get().onBackPressed()
        App.settle { LoopsScreen.loops(controller.get()).size >= 6 }
        controller.get().findViewById<ViewPager>(R.id.promotedAdsViewPagerToolbar).findViewWithTag<View>(0).performClick()
        App.settle()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("promoteAds") is PromoteAdDialog)

        // A configuration change rebuilds the activity, and the dialog must not come back with it.
        controller.recreate()
        App.settle()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("promoteAds") == null)
    }

    @Test
    fun keepScreenOnTappedBeforeTheSavedDefaultsComeBackIsSaved() {
        val activity = LoopsScreen.open()
        val keepOnScreen = preferences(activity).findPreference<SwitchPreference>("keepOnScreen")!!
        // First open: no settings are stored yet. The tap lands once the switch is wired, most
        // often before the defaults the screen saves come back; either way it flips the switch.
        if (keepOnScreen.onPreferenceChangeListener == null) App.settle { keepOnScreen.onPreferenceChangeListener != null }
        val before = keepOnScreen.isChecked
        keepOnScreen.performClick()

        // Both the switch and the window flag must move away from their starting value, whichever
        // value that was.
        App.settle { keepOnScreen.isChecked != before && keepsScreenOn(activity) != before }
        assertEquals(!before, keepOnScreen.isChecked)
        assertEquals(!before, keepsScreenOn(activity))
    }
}
