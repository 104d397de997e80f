/*
 * These tests play loops from the loops list and check the shared ExoPlayer, the player service's
 * notification, audio focus and the native ad tile. Loop data is changed through the Koin-provided
 * repository on the IO dispatcher, and each test waits for the list to show the change before
 * tapping a tile's play control. The tests then wait until the player reaches the expected state.
 * A free loop repeats and a paid loop plays once while opening the payment dialog. The
 * notification tests start PlayerService by hand and pass its started intents back to
 * onStartCommand.
 */
package pl.weldevo.drumloops.loops

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RemoteViews
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.LoopsScreen
import pl.weldevo.drumloops.LoopsScreen.exoPlayer
import pl.weldevo.drumloops.LoopsScreen.field
import pl.weldevo.drumloops.LoopsScreen.play
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.native_ads.NativeAdsManager
import pl.weldevo.drumloops.payment.PickerLoopFragmentPayment
import pl.weldevo.drumloops.player.PlayerService
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LoopsTest {

    @After
    fun reset() = App.reset()

    @Test
    fun freeLoopPlaysInALoopAtItsBpmAndStopsOnTheNextTap() {
        val activity = LoopsScreen.open()
        val funk = LoopsScreen.loops(activity).first { it.name == "Funk Groove" }
        // runBlocking on Dispatchers.IO does the database write off the main thread while the test
        // still waits for it to finish.
        runBlocking(Dispatchers.IO) {
            LoopsScreen.koin<ILoopsRepository>().updateCopy(funk.copy(currentBpm = 150, useDefaultBpm = false))
        }
        // The list picks up the stored BPM asynchronously, and tapping before that would play at
        // the old speed.
        App.settle { LoopsScreen.loops(activity).any { it.currentBpm == 150 } }

        LoopsScreen.tapPlay(activity, "Funk Groove")
        val ring = LoopsScreen.tile(activity, "Funk Groove").findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)
        play { exoPlayer().isPlaying && ring.rotation > 0f }
        assertTrue(exoPlayer().isPlaying)
        // Speed is current BPM over base BPM: 150 / 120 = 1.25, which takes Funk Groove's base to
        // be 120.
        assertEquals(150f / 120f, exoPlayer().playbackParameters.speed, 0.001f)
        // Looping: the loop is its own next window.
        assertEquals(0, exoPlayer().nextWindowIndex)
        assertTrue(ring.rotation > 0f)

        // A second tap on the playing tile stops it.
        LoopsScreen.tapPlay(activity, "Funk Groove")
        play { !exoPlayer().isPlaying }
        assertFalse(exoPlayer().isPlaying)
    }

    @Test
    fun paidLoopPlaysOnceAndOpensThePaymentDialog() {
        val activity = LoopsScreen.open()

        LoopsScreen.tapPlay(activity, "Rock Drive")
        play { exoPlayer().isPlaying }
        // INDEX_UNSET means there is no next window, so the paid loop's single item ends instead
        // of wrapping, and the player then reaches STATE_ENDED.
        assertEquals(C.INDEX_UNSET, exoPlayer().nextWindowIndex)
        assertTrue(activity.supportFragmentManager.fragments.any { it is PickerLoopFragmentPayment })
        play { exoPlayer().playbackState == Player.STATE_ENDED }
        assertEquals(Player.STATE_ENDED, exoPlayer().playbackState)
    }

    @Test
    fun notificationStopActionStopsThePlayingLoop() {
        val activity = LoopsScreen.open()
        // startCommand(0, 1) runs onStartCommand with start id 1, so the service is started before
        // playback and can post its notification.
        val service = Robolectric.buildService(PlayerService::class.java).create().startCommand(0, 1).get()
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        LoopsScreen.tapPlay(activity, "Rock Basic")
        play { exoPlayer().isPlaying && notifications.allNotifications.isNotEmpty() }
        val app = RuntimeEnvironment.getApplication()
        // The notification's RemoteViews are inflated into a real view so its pause icon can be
        // clicked.
        val shown = notifications.allNotifications.last().contentView.apply(app, FrameLayout(app))
        // Earlier started-service intents are cleared so that nextStartedService is the one sent
        // by the pause click.
        shadowOf(app).clearStartedServices()
        shown.findViewById<ImageView>(R.id.iconPauseNotification).performClick()
        // Robolectric records started services without running them, so the intent is handed to
        // the service's onStartCommand with a new start id.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        play { !exoPlayer().isPlaying }
        assertFalse(exoPlayer().isPlaying)
    }

    @Test
    fun nativeAdTileTakesTheHeightOfALoopTile() {
        val activity = LoopsScreen.open()
        // A native ad as the ads SDK hands it over.
        val ad = object : UnifiedNativeAd() {
            override fun getIcon(): NativeAd.Image? = null
            override fun getHeadline() = "Ad headline"
            override fun getBody() = "Ad body"
            override fun getAdvertiser(): String? = null
        }
        LoopsScreen.koin<NativeAdsManager>().run {
            // The ad is added to the manager's list and the list is posted, so observers of
            // nativeAdsLD insert an ad tile.
            nativeAds.add(ad)
            nativeAdsLD.postValue(nativeAds)
        }
        App.settle { LoopsScreen.list(activity).findViewById<View>(R.id.nativeAdView) != null }

        val adTile = LoopsScreen.list(activity).findViewById<View>(R.id.nativeAdView)
        val loopTile = LoopsScreen.tile(activity, "Rock Basic")
        // A zero height would make the equality meaningless, so the loop tile must be laid out
        // first.
        assertTrue(loopTile.height > 0)
        assertEquals(loopTile.height, adTile.height)
    }

    @Test
    fun aCopyOfThePlayingLoopPlaysWhenTapped() {
        val activity = LoopsScreen.open()
        val funk = LoopsScreen.loops(activity).first { it.name == "Funk Groove" }
        runBlocking(Dispatchers.IO) {
            // This copies Funk Groove under loopId 99 with a new name, so switching tiles has to
            // go by loop id.
            LoopsScreen.koin<ILoopsRepository>().insertNewLoops(listOf(funk.copy(loopId = 99, nameGivenByUser = "Funk Groove 2")))
        }
        App.settle { LoopsScreen.loops(activity).any { it.loopId == 99 } }
        val player = LoopsScreen.koin<ILoopsPlayer>()

        LoopsScreen.tapPlay(activity, "Funk Groove")
        play { exoPlayer().isPlaying }
        LoopsScreen.tapPlay(activity, "Funk Groove 2")
        // The wait needs the player's state to name loop 99, not just to be playing, because the
        // first loop was already playing.
        play { exoPlayer().isPlaying && player.loopPlayerStateEvents.value?.currentLoopModel?.loopId == 99 }
        assertTrue(exoPlayer().isPlaying)
        assertEquals(99, player.loopPlayerStateEvents.value?.currentLoopModel?.loopId)
    }

    @Test
    fun releasingThePlayerGivesUpAudioFocus() {
        val activity = LoopsScreen.open()
        val audio = shadowOf(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        val player = LoopsScreen.koin<ILoopsPlayer>()

        LoopsScreen.tapPlay(activity, "Rock Basic")
        play { exoPlayer().isPlaying }
        // field reads the player's audioPlayer; that same object must be the listener of the focus
        // request and later the abandoned listener.
        assertSame(player.field("audioPlayer"), audio.lastAudioFocusRequest.listener)
        // As the player service releases it when the app is swiped away.
        player.releasePlayer()
        assertSame(player.field("audioPlayer"), audio.lastAbandonedAudioFocusListener)
    }

    @Test
    fun notificationDoesNotGrowWithEachPlayAndStop() {
        val activity = LoopsScreen.open()
        Robolectric.buildService(PlayerService::class.java).create().startCommand(0, 1)
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // This measures the notification's RemoteViews by its parcelled size. Views that add
        // actions on every update would grow with each play and stop.
        fun shownSize(): Int = Parcel.obtain().let { parcel ->
            (notifications.allNotifications.last().contentView as RemoteViews).writeToParcel(parcel, 0)
            parcel.dataSize().also { parcel.recycle() }
        }

        LoopsScreen.tapPlay(activity, "Rock Basic")
        play { exoPlayer().isPlaying && notifications.allNotifications.isNotEmpty() }
        App.settle()
        val first = shownSize()
        // Each of the three stop-and-play cycles waits for the player to change state before the
        // next tap.
        repeat(3) {
            LoopsScreen.tapPlay(activity, "Rock Basic")
            play { !exoPlayer().isPlaying }
            LoopsScreen.tapPlay(activity, "Rock Basic")
            play { exoPlayer().isPlaying }
        }
        App.settle()
        assertEquals(first, shownSize())
    }
}
