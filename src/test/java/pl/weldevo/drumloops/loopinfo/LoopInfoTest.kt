/*
 * These tests exercise Rock Basic's info screen. They cover renaming through the changeName
 * dialog, speeding up the playing loop with the BPM button and with tap tempo, setting and muting
 * the music volume, and keeping the rename dialog across an activity recreation. openRockBasic
 * opens the screen from the tile and waits for the fragment's loopModel, which later lookups
 * depend on; text reads a TextView from any fragment. Playback speed is checked on the shared
 * ExoPlayer as the chosen BPM over the base BPM, so 101 on the 100 BPM loop is 1.01.
 */
package pl.weldevo.drumloops.loopinfo

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.LoopsScreen
import pl.weldevo.drumloops.LoopsScreen.exoPlayer
import pl.weldevo.drumloops.LoopsScreen.play
import pl.weldevo.drumloops.LoopsScreen.touch
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.loopInfo.ChangeItemName
import pl.weldevo.drumloops.loops.loopInfo.LoopInfoFragment
import pl.weldevo.drumloops.seekbars.TapTempoDialog
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LoopInfoTest {

    @After
    fun reset() = App.reset()

    /** Opens Rock Basic (base 100 BPM) from its tile. */
    private fun openRockBasic(): Pair<MainActivity, Fragment> {
        val activity = LoopsScreen.open()
        LoopsScreen.tile(activity, "Rock Basic").findViewById<View>(R.id.backgroundItemLoopRecycler).performClick()
        // loopModel is filled in after the fragment is shown, so waiting for the fragment alone is
        // not enough.
        App.settle { (App.currentFragment(activity) as? LoopInfoFragment)?.loopModel != null }
        return activity to App.currentFragment(activity)!!
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun renameRefusesABlankNameAndShowsTheNewOne() {
        val (activity, info) = openRockBasic()
        activity.findViewById<View>(R.id.rightToolbarButton).performClick()
        App.settle()
        // On this screen the right toolbar button shows the rename dialog under the tag
        // changeName.
        val dialog = activity.supportFragmentManager.findFragmentByTag("changeName") as ChangeItemName
        val name = dialog.requireView().findViewById<EditText>(R.id.newLoopNameEditTextChangeName)

        name.setText("  ")
        // Two spaces must count as blank: the toast appears and the dialog stays added.
        dialog.requireView().findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        assertEquals(activity.getString(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)

        name.setText("My Groove")
        dialog.requireView().findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        // The new title reaches the info screen asynchronously, so the test waits for it before
        // asserting.
        App.settle { info.text(R.id.loopTitleTxtViewBackdrop) == "My Groove" }
        assertEquals("My Groove", info.text(R.id.loopTitleTxtViewBackdrop))
        activity.onBackPressed()
        // After going back, the list must carry the new name too; the tile lookup that follows
        // uses that name.
        App.settle { LoopsScreen.loops(activity).any { it.nameGivenByUser == "My Groove" } }
        LoopsScreen.tile(activity, "My Groove")
    }

    @Test
    fun bpmButtonAndTapTempoSetThePlayingLoopsSpeed() {
        val (_, info) = openRockBasic()
        // On this screen the circle progress bar starts playback.
        info.requireView().findViewById<View>(R.id.circleProgressBarBackdrop).performClick()
        play { exoPlayer().isPlaying }

        // One press of the plus button moves the BPM by one, from 100 to 101.
        touch(info.requireView().findViewById(R.id.increaseBpmButtonImageView))
        play { exoPlayer().playbackParameters.speed != 1f && info.text(R.id.bpmSeekBarTextView) == "101" }
        assertEquals(1.01f, exoPlayer().playbackParameters.speed, 0.001f)
        assertEquals("101", info.text(R.id.bpmSeekBarTextView))

        info.requireView().findViewById<View>(R.id.tapTempoIconSeekBar).performClick()
        App.settle()
        // The tap tempo dialog is a child of the BPM bar fragment, which is itself a child of the
        // info screen, so both child managers are searched; single fails on none or on several.
        val bpmBar = info.childFragmentManager.fragments.filterIsInstance<BpmSeekBarFragment>().single()
        val tapTempo = bpmBar.childFragmentManager.fragments.filterIsInstance<TapTempoDialog>().single()
        val button = tapTempo.requireView().findViewById<View>(R.id.tapTempButtonDialog)
        touch(button)
        // The dialog times taps on the wall clock: 500 ms apart is 120 BPM, a little less if the
        // machine is slow.
        Thread.sleep(500)
        touch(button)
        val tapped = tapTempo.text(R.id.tapTempoCurrentBpmDialog).toInt()
        assertTrue("$tapped BPM", tapped in 101..120)
        // The player and the BPM bar are updated on their own paths: both are waited for.
        play { exoPlayer().playbackParameters.speed == tapped / 100f && info.text(R.id.bpmSeekBarTextView) == "$tapped" }
        assertEquals(tapped / 100f, exoPlayer().playbackParameters.speed, 0.001f)
        assertEquals("$tapped", info.text(R.id.bpmSeekBarTextView))
    }

    @Test
    fun volumeSeekBarSetsTheMusicVolumeAndTheSpeakerMutesIt() {
        val (activity, info) = openRockBasic()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The starting volume is read rather than assumed, so the checks hold whatever the
        // shadow's default level is.
        val before = audio.getStreamVolume(AudioManager.STREAM_MUSIC)

        touch(info.requireView().findViewById(R.id.increaseVolumeButtonImageView))
        // One press raises STREAM_MUSIC by exactly one step.
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        info.requireView().findViewById<View>(R.id.speakerIconVolumeSeekBar).performClick()
        // The speaker toggles: the first click sets the volume to 0, and the second restores the
        // level from before the mute.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        info.requireView().findViewById<View>(R.id.speakerIconVolumeSeekBar).performClick()
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun renameDialogRecreatedWithTheScreenKeepsItsNameAndSaves() {
        val controller = App.start()
        // The very first open shows the shop over the loops screen.
        controller.get().onBackPressed()
        // At least six loops means the list has been filled before a tile is looked up.
        App.settle { LoopsScreen.loops(controller.get()).size >= 6 }
        LoopsScreen.tile(controller.get(), "Rock Basic").findViewById<View>(R.id.backgroundItemLoopRecycler).performClick()
        App.settle { (App.currentFragment(controller.get()) as? LoopInfoFragment)?.loopModel != null }
        controller.get().findViewById<View>(R.id.rightToolbarButton).performClick()
        App.settle()

        // The screen turns while the dialog is open.
        controller.recreate()
        // recreate replaces the activity, so the new instance is taken from the controller and
        // nothing from the old one is reused.
        val activity = controller.get()
        App.settle { (App.currentFragment(activity) as? LoopInfoFragment)?.loopModel != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("changeName") as ChangeItemName
        // The rebuilt dialog still shows the loop's old name, which shows it kept its loop through
        // the recreation.
        assertEquals("Rock Basic", dialog.text(R.id.oldLoopNameTextViewChangeName))

        dialog.requireView().findViewById<EditText>(R.id.newLoopNameEditTextChangeName).setText("My Groove")
        dialog.requireView().findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        // This is the recreated info fragment, and the save must reach it rather than the
        // destroyed one.
        val info = App.currentFragment(activity)!!
        App.settle { info.text(R.id.loopTitleTxtViewBackdrop) == "My Groove" }
        assertEquals("My Groove", info.text(R.id.loopTitleTxtViewBackdrop))
    }
}
