/*
 * Checks the app from a launcher start. The first open lands on the shop, and back leads to the
 * loops list holding the six bundled loops. While it runs, the activity keeps one observer on the
 * system settings, and it removes that observer once destroyed. Each test goes through App.start,
 * and App.reset afterwards clears the Koin context, the static databases and the billing and
 * consent state, so no test sees another's.
 */
package pl.weldevo.drumloops

import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.shop.shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class StartTest {

    @After
    fun reset() = App.reset()

    @Test
    fun launcherIntentLeadsThroughTheSplashToTheBundledLoops() {
        val activity = App.start().get()
        // The very first open shows the shop once, over the loops screen.
        assertTrue(App.currentFragment(activity) is ShopFragment)
        activity.onBackPressed()
        // Back pops the shop; settling lets the loops fragment become current before it is cast
        // below.
        App.settle()
        val loops = App.currentFragment(activity) as LoopsFragment
        val list = loops.requireView().findViewById<RecyclerView>(R.id.loopsRecyclerLoopsFragment)
        // The adapter fills in the background, so the list is read only once it holds at least six
        // items; reading earlier would see an empty list.
        App.settle { (list.adapter?.itemCount ?: 0) >= 6 }

        val texts = App.shownTexts(list)
        listOf("Rock Basic", "Funk Groove", "Blues Shuffle", "Rock Drive", "Jazz Waltz", "Funk Ghost Notes")
            .forEach { assertTrue("$it in $texts", it in texts) }
        // Exactly six, since the text checks above would still pass if more loops were shown.
        assertEquals(6, list.adapter!!.itemCount)
    }

    @Test
    fun closedActivityLeavesNoVolumeObserver() {
        val controller = App.start()
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // One observer on the system settings URI while the activity lives, so the empty check
        // after destroy proves it was removed.
        assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size)

        controller.pause().stop().destroy()
        assertTrue(resolver.getContentObservers(Settings.System.CONTENT_URI).isEmpty())
    }
}
