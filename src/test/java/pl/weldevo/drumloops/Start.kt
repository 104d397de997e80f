package pl.weldevo.drumloops

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.activity.MainActivity

/**
 * The start command (README): runs the app in Robolectric, its host here, from the launcher
 * intent, answers the consent step as a user would, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class Start {

    @After
    fun reset() = App.reset()

    private fun printScreen(activity: MainActivity) {
        val screen = App.currentFragment(activity)?.javaClass?.simpleName
        println("== $screen")
        println(App.shownTexts(activity.window.decorView).joinToString(" | "))
    }

    @Test
    fun start() {
        val activity = App.start().get()
        printScreen(activity)
        // The first open shows the shop; back leads to the loops list.
        activity.onBackPressed()
        App.settle()
        printScreen(activity)
    }
}
