package pl.weldevo.drumloops

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.LoopsAdapter
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import java.time.Duration

/**
 * The loops screen as a user reaches it (App.start installs the host's audio decoder; ExoPlayer
 * itself is real).
 */
object LoopsScreen {

    fun open(): MainActivity {
        val activity = App.start().get()
        // The very first open shows the shop over the loops screen.
        activity.onBackPressed()
        App.settle { loops(activity).size >= 6 }
        return activity
    }

    fun list(activity: MainActivity): RecyclerView =
        (App.currentFragment(activity) as LoopsFragment).requireView().findViewById(R.id.loopsRecyclerLoopsFragment)

    /** The loops the list shows, in its order. */
    fun loops(activity: MainActivity): List<LoopModel> =
        (list(activity).adapter as? LoopsAdapter)?.loops?.filterIsInstance<LoopModel>() ?: emptyList()

    fun tile(activity: MainActivity, name: String): View = list(activity).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.loopNameLoopItemTextView).text == name }
    }

    fun tapPlay(activity: MainActivity, name: String) =
        tile(activity, name).findViewById<View>(R.id.circleProgressBarLayoutItemLoop).performClick()

    /** A finger's tap: down and up on the view, as the touch listeners see it. */
    fun touch(view: View) {
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get()

    /** The ExoPlayer behind the loops player. */
    fun exoPlayer(): SimpleExoPlayer = koin<ILoopsPlayer>().field("audioPlayer").field("_player") as SimpleExoPlayer

    fun Any.field(name: String): Any = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this)!! }

    /** Lets device time pass (the player's clock runs on it) until check holds, for up to about 4 s. */
    fun play(check: () -> Boolean = { false }) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(10)
        }
    }
}
