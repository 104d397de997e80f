/*
 * Drives the arrangement screens through their views as a user would: building an arrangement from
 * picker rows, reordering it by adapter calls or a real drag, renaming and deleting it from the
 * list, and meeting the premium gate on a second one. The playback tests read ExoPlayer's window
 * index, speed and position through reflection. Every test starts from startOnLoops, which also
 * gives each bundled sound a 2 s duration in the metadata shadow. The helpers settle the main
 * looper after each click, since fragments, dialogs and list rows appear asynchronously. Playback
 * tests advance device time in steps, because the player's clock runs on the main looper.
 */
package pl.weldevo.drumloops.arrangement

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.LoopsScreen.touch
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.composition.ArrComponentsFragment
import pl.weldevo.drumloops.arrangement.creator.ArrLoopPickerFragment
import pl.weldevo.drumloops.arrangement.list.ArrListFragment
import pl.weldevo.drumloops.payment.BuyPremiumDialog
import pl.weldevo.drumloops.player.arr.IArrPlayer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ArrangementTest {

    @After
    fun reset() = App.reset()

    /** The loops screen after the first open, with every bundled sound 2 s long. */
    private fun startOnLoops(): MainActivity {
        val activity = App.start().get()
        activity.onBackPressed() // the shop shown on the very first open
        App.settle()
        // The host's part: Robolectric's metadata shadow knows a sound by its offset in the assets.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // Each file under sounds gets a duration of 2000 ms, keyed by the data source built from
        // its descriptor, offset and length; with the transform above, the key depends only on the
        // offset, so any later open of the same asset matches.
        val assets = RuntimeEnvironment.getApplication().assets
        assets.list("sounds")!!.forEach { name ->
            assets.openFd("sounds/$name").use { fd ->
                ShadowMediaMetadataRetriever.addMetadata(
                    DataSource.toDataSource(fd.fileDescriptor, fd.startOffset, fd.length),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "2000"
                )
            }
        }
        return activity
    }

    /**
     * Clicks a view in the activity, then settles until the condition holds; with the default true
     * it returns after one looper pass.
     */
    private fun MainActivity.click(id: Int, until: () -> Boolean = { true }) {
        findViewById<View>(id).performClick()
        App.settle(until)
    }

    private fun RecyclerView.row(position: Int): View {
        // Rows are laid out only after the adapter fills, so this waits until a holder for the
        // position exists; if settle runs out first, the !! below throws.
        App.settle { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.clickRow(position: Int, id: Int) {
        row(position).findViewById<View>(id).performClick()
        // A condition of true means one looper pass, enough for the click's posted work to run.
        App.settle { true }
    }

    private fun ArrListFragment.list() = requireView().findViewById<RecyclerView>(R.id.arrangementRecycleView)

    /** A row's "more" menu, then one of its items. */
    private fun ArrListFragment.menu(position: Int, item: Int) {
        list().clickRow(position, R.id.moreItemArr)
        // The latest popup is the one the "more" click just opened; its listener is called
        // directly with the chosen item rather than by tapping a menu view.
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        // The menu item opens a dialog as a child fragment, so this waits for one to exist.
        App.settle { childFragmentManager.fragments.isNotEmpty() }
    }

    /**
     * Reads the newest child fragment, which is the dialog the previous step opened.
     */
    private fun ArrListFragment.dialogView() = childFragmentManager.fragments.last().requireView()

    /** From the arrangements tab: a new named arrangement of the given picker rows, saved. */
    private fun createArrangement(activity: MainActivity, name: String, vararg rows: Int): ArrComponentsFragment {
        activity.click(R.id.arrangementClickThiefNavigator) { App.currentFragment(activity) is ArrListFragment }
        val list = App.currentFragment(activity) as ArrListFragment
        // With no arrangements yet, the empty-state add button is the one on screen; later
        // arrangements are added through addArrArrangement, as the premium tests do.
        list.requireView().findViewById<View>(R.id.addArrEmptyArr).performClick()
        App.settle { list.childFragmentManager.fragments.isNotEmpty() }
        list.dialogView().findViewById<EditText>(R.id.arrEditTxtArrName).setText(name)
        list.dialogView().findViewById<View>(R.id.saveArrName).performClick()
        App.settle { App.currentFragment(activity) is ArrLoopPickerFragment }
        val picker = App.currentFragment(activity) as ArrLoopPickerFragment
        val loops = picker.requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator)
        // Picker rows are tapped in the order given, so rows 0 and 1 add the picker's first two
        // loops to the arrangement.
        rows.forEach { loops.clickRow(it, R.id.backgroundItemLoopRecycler) }
        activity.click(R.id.rightToolbarButton)
        // Waiting until the editor's item count equals the number of picked rows makes sure every
        // picked loop is in before the editor is returned.
        App.settle { (App.currentFragment(activity) as? ArrComponentsFragment)?.adapter?.itemCount == rows.size }
        return App.currentFragment(activity) as ArrComponentsFragment
    }

    /**
     * Reads a private field by reflection; the tests use it to reach from the arrangement player
     * to its audio player and on to ExoPlayer.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(owner)

    @Test
    fun twoLoopsReorderedPlayEachAtItsOwnRate() {
        val activity = startOnLoops()
        // Rock Basic (100 BPM) and Funk Groove (120 BPM), free and both in 4/4: no conflict.
        val editor = createArrangement(activity, "Practice", 0, 1)
        val rows = editor.requireView().findViewById<RecyclerView>(R.id.arrComponentsRecycler)
        // Each row shows its name, then the arrangement tempo with the loop's own tempo in
        // brackets: while Rock Basic is first, both rows read 100.
        assertEquals(listOf("Rock Basic", "100 (100) • 4/4 • Rock", "Funk Groove", "100 (120) • 4/4 • Funk"), App.shownTexts(rows))

        // A drag ends as the touch helper ends it: the rows swap, then the new order is handed on.
        editor.adapter.onItemMove(0, 1)
        // After the swap Funk Groove leads, so the expected tempo line below becomes 120 on both
        // rows, and Rock Basic's bracket keeps its own 100.
        editor.adapter.updatePositions()
        val reordered = listOf("Funk Groove", "120 (120) • 4/4 • Funk", "Rock Basic", "120 (100) • 4/4 • Rock")
        // The list redraws asynchronously, so the texts are polled before the assertion.
        App.settle { App.shownTexts(rows) == reordered }
        assertEquals(reordered, App.shownTexts(rows))

        // Play from the first row; the arrangement's tempo is Funk Groove's 120 BPM, so Rock Basic
        // (100 BPM) must play 1.2 times as fast once the player reaches it.
        rows.clickRow(0, R.id.playClickThiefItemArrComponent)
        val arrPlayer = KoinContextHandler.get().get<IArrPlayer>()
        val exo = field(field(arrPlayer, "audioPlayer")!!, "_player") as ExoPlayer
        // Playback begins at window 0, Funk Groove, whose own tempo equals the arrangement's, so
        // the speed is still 1.
        assertEquals(0, exo.currentWindowIndex)
        assertEquals(1f, exo.playbackParameters.speed)
        // Up to 60 steps of 200 ms of device time, plus real sleeps for ExoPlayer's threads; once
        // window 1 plays at a changed speed, return@repeat only skips the idling, so the remaining
        // steps cost nothing.
        repeat(60) {
            if (exo.currentWindowIndex == 1 && exo.playbackParameters.speed != 1f) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        assertEquals(1, exo.currentWindowIndex)
        // 120 / 100 = 1.2, the speed that fits Rock Basic to the arrangement's tempo.
        assertEquals(1.2f, exo.playbackParameters.speed, 0.001f)
        // Stops playback before the test ends.
        arrPlayer.stopPlayingArr()
    }

    /** A finger held on row [from] until the long press, moved down past row [to], and lifted. */
    private fun RecyclerView.drag(from: Int, to: Int) {
        val start = row(from)
        val x = start.width / 2f
        val y = start.top + start.height / 2f
        // Touches the middle of the start row and moves 10 px past the top of the target row, so
        // the dragged row crosses into the target's place.
        val distance = row(to).top - start.top + 10f
        // Every event shares one down time, as the events of a single gesture do.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) {
            dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
            App.settle { true }
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Holding past the long-press timeout, with 200 ms to spare, lets the long press start the
        // drag before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        // Moves a quarter, then half, then the full distance twice, so the drag passes through
        // in-between positions before the finger lifts at the end point.
        listOf(distance / 4, distance / 2, distance, distance).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, distance)
    }

    @Test
    fun aLoopDraggedAfterAVisitToThePickerMoves() {
        val activity = startOnLoops()
        val editor = createArrangement(activity, "Practice", 0, 1)
        // To the loop picker and back without adding: the editor's view is made anew.
        activity.click(R.id.addArrComponentLoopFab) { App.currentFragment(activity) is ArrLoopPickerFragment }
        activity.onBackPressed()
        // Waits until the same editor is current again and its new view has laid out both rows,
        // because the drag needs both rows on screen.
        App.settle { App.currentFragment(activity) === editor && editor.view?.findViewById<RecyclerView>(R.id.arrComponentsRecycler)?.childCount == 2 }
        val rows = editor.requireView().findViewById<RecyclerView>(R.id.arrComponentsRecycler)

        // A real touch drag, unlike the adapter calls in the reorder test, so it exercises the
        // drag handling on the view made anew.
        rows.drag(0, 1)
        val reordered = listOf("Funk Groove", "120 (120) • 4/4 • Funk", "Rock Basic", "120 (100) • 4/4 • Rock")
        App.settle { App.shownTexts(rows) == reordered }
        assertEquals(reordered, App.shownTexts(rows))
    }

    @Test
    fun renameAndDeleteFromTheList() {
        val activity = startOnLoops()
        createArrangement(activity, "Practice", 0)
        activity.click(R.id.leftToolbarButton) { App.currentFragment(activity) is ArrListFragment }
        val list = App.currentFragment(activity) as ArrListFragment
        // The list loads asynchronously, so this waits until the arrangement's name is shown.
        App.settle { "Practice" in App.shownTexts(list.list()) }

        list.menu(0, R.id.menuRename)
        list.dialogView().findViewById<EditText>(R.id.newLoopNameEditTextChangeName).setText("Warm-up")
        list.dialogView().findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        App.settle { "Warm-up" in App.shownTexts(list.list()) }
        // One Rock Basic loop in 4/4 lasts 2 s by startOnLoops' metadata, so the row reads name,
        // 100 BPM with its time signature, "1 loop" and 00:00:02.
        assertEquals(listOf("Warm-up", "100 • 4/4", "1 loop", "00:00:02"), App.shownTexts(list.list()))

        list.menu(0, R.id.menuRemove)
        list.dialogView().findViewById<View>(R.id.deleteButtonDeleteDialog).performClick()
        // Deleting the only arrangement brings back the empty layout and hides the list itself.
        App.settle { list.requireView().findViewById<View>(R.id.emptyArrLayout).isShown }
        assertTrue(list.requireView().findViewById<View>(R.id.emptyArrLayout).isShown)
        assertFalse(list.list().isShown)
    }

    @Test
    fun secondArrangementWithoutPremiumOffersPremium() {
        val activity = startOnLoops()
        createArrangement(activity, "Practice", 0)
        activity.click(R.id.leftToolbarButton) { App.currentFragment(activity) is ArrListFragment }
        val list = App.currentFragment(activity) as ArrListFragment
        // One arrangement already exists, so the add button below is the second attempt.
        App.settle { list.list().adapter!!.itemCount == 1 }

        list.requireView().findViewById<View>(R.id.addArrArrangement).performClick()
        App.settle { list.childFragmentManager.fragments.isNotEmpty() }
        // single() also fails if any other child fragment is present, so the premium dialog must
        // be the only one opened.
        assertTrue(list.childFragmentManager.fragments.single() is BuyPremiumDialog)
    }

    /** Lets device time pass, 100 ms a step, until check holds (or about 15 s). */
    private fun advance(check: () -> Boolean) {
        // Checks before each step, so a condition already met costs no time; on timeout it returns
        // without failing, and the assertions that follow report it.
        repeat(100) {
            if (check()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** The arrangement progress the player's timer reports now. */
    private fun IArrPlayer.progressNow(): Float {
        // The sleeps give the timer's thread time to post, and idle delivers its posts on the main
        // looper; three rounds allow for an update after the jump.
        repeat(3) {
            Thread.sleep(150)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The !! throws if the timer has reported no progress yet.
        return playerProgressArr.value!!
    }

    @Test
    fun jumpingToTheSecondLoopCountsTheFirstAsPlayed() {
        val activity = startOnLoops()
        val editor = createArrangement(activity, "Practice", 0, 1)
        val rows = editor.requireView().findViewById<RecyclerView>(R.id.arrComponentsRecycler)
        val arrPlayer = KoinContextHandler.get().get<IArrPlayer>()
        rows.clickRow(0, R.id.playClickThiefItemArrComponent)
        val exo = field(field(arrPlayer, "audioPlayer")!!, "_player") as ExoPlayer
        // Waits until the first loop has played for over 300 ms, so the jump below happens
        // mid-loop.
        advance { exo.isPlaying && exo.currentPosition > 300 }

        rows.clickRow(1, R.id.playClickThiefItemArrComponent)
        // Over 200 ms into window 1, the reported progress includes part of the second loop as
        // well as the first.
        advance { exo.currentWindowIndex == 1 && exo.currentPosition > 200 }
        // Each loop is half of the arrangement, and the first one counts as played.
        val progress = arrPlayer.progressNow()
        // With the first 2 s loop counted, any time into the second lands above 50; the upper
        // bound catches a value past the end of the arrangement.
        assertTrue("$progress %", progress > 50f && progress <= 100f)
        arrPlayer.stopPlayingArr()
    }

    @Test
    fun anotherArrangementPlayedFromTheListPlaysAtItsOwnRate() {
        // The premium purchase is in the store before start, so a second arrangement can be made
        // without the buy dialog.
        App.ownPremium()
        val activity = startOnLoops()
        // "Faster" plays Rock Basic (100 BPM) at 101 BPM; "Plain" plays it at its own tempo.
        val editor = createArrangement(activity, "Faster", 0)
        val rows = editor.requireView().findViewById<RecyclerView>(R.id.arrComponentsRecycler)
        // The tempo button reacts to touch events rather than clicks, so a down and up pair is
        // dispatched; one step raises 100 to 101.
        touch(editor.requireView().findViewById(R.id.increaseBpmButtonImageView))
        App.settle { "101 (100) • 4/4 • Rock" in App.shownTexts(rows) }
        activity.click(R.id.leftToolbarButton) { App.currentFragment(activity) is ArrListFragment }
        var list = App.currentFragment(activity) as ArrListFragment
        App.settle { list.list().adapter?.itemCount == 1 }
        list.requireView().findViewById<View>(R.id.addArrArrangement).performClick()
        App.settle { list.childFragmentManager.fragments.isNotEmpty() }
        list.dialogView().findViewById<EditText>(R.id.arrEditTxtArrName).setText("Plain")
        list.dialogView().findViewById<View>(R.id.saveArrName).performClick()
        App.settle { App.currentFragment(activity) is ArrLoopPickerFragment }
        val picker = App.currentFragment(activity) as ArrLoopPickerFragment
        picker.requireView().findViewById<RecyclerView>(R.id.loopsRecyclerArrCreator).clickRow(0, R.id.backgroundItemLoopRecycler)
        activity.click(R.id.rightToolbarButton)
        App.settle { (App.currentFragment(activity) as? ArrComponentsFragment)?.adapter?.itemCount == 1 }
        activity.click(R.id.leftToolbarButton) { App.currentFragment(activity) is ArrListFragment }
        list = App.currentFragment(activity) as ArrListFragment
        App.settle { list.list().adapter?.itemCount == 2 }
        // Faster is still row 0 of the list, so row 0 plays Faster and row 1 plays Plain.
        assertEquals("Faster", App.shownTexts(list.list().row(0)).first())

        val arrPlayer = KoinContextHandler.get().get<IArrPlayer>()
        list.list().clickRow(0, R.id.playClickThiefItemArr)
        val exo = field(field(arrPlayer, "audioPlayer")!!, "_player") as ExoPlayer
        advance { exo.isPlaying && exo.playbackParameters.speed != 1f }
        // 101 / 100 gives a speed of 1.01.
        assertEquals(1.01f, exo.playbackParameters.speed, 0.001f)
        // Tapping the playing row again stops it; the wait for playWhenReady to fall keeps the
        // next start from overlapping it.
        list.list().clickRow(0, R.id.playClickThiefItemArr)
        App.settle { !exo.playWhenReady }

        list.list().clickRow(1, R.id.playClickThiefItemArr)
        // Plain plays Rock Basic at its own 100 BPM, so the speed must return to 1 rather than
        // keep Faster's 1.01.
        advance { exo.isPlaying && exo.playbackParameters.speed == 1f }
        assertEquals(1f, exo.playbackParameters.speed, 0.001f)
        arrPlayer.stopPlayingArr()
    }
}
