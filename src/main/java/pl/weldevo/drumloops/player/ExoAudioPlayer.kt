package pl.weldevo.drumloops.player

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import h.y.t
import i.d.b.b.c0
import i.d.b.b.e0
import i.d.b.b.l0
import i.d.b.b.m0
import i.d.b.b.p_2
import i.d.b.b.r
import i.d.b.b.s
import i.d.b.b.u0.a0
import i.d.b.b.u0.q_2
import i.d.b.b.u0.v
import i.d.b.b.u0.x
import i.d.b.b.x0.e
import i.d.b.b.x0.i_2
import i.d.b.b.x0.l_2
import i.d.b.b.x0.n_2
import i.d.b.b.y0.z
import java.util.Collections
import pl.weldevo.drumloops.R

/**
 * Audio player that plays loops from the app's assets and pauses or resumes itself as audio focus
 * is lost or regained.
 */
class ExoAudioPlayer(private val applicationContext: Context) : IAudioPlayer,
    AudioManager.OnAudioFocusChangeListener, e0.a {

    private var currentPercentage: Float = 0f
    private val audioManager: AudioManager =
        applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var dataSourceFactory: i_2.a? = null

    private var audioFocusActive: Boolean = false
    private var extractorsFactory: i.d.b.b.r0.i_2? = null
    /**
     * Arrangement progress adds up across items: tempLastPercentage holds the highest value
     * reached in the current item, and lastPercentage is the total of the items already finished.
     */
    private var shouldAddLastPercentage: Boolean = false
    private var lastPercentage: Float = 0f
    private var tempLastPercentage: Float = 0f
    private var arrDuration: Long = 0L
    override var onPlayStateChangeListener: (Boolean) -> Unit = {}
    private var _player: s? = null
    override val currentPeriod: h.p.e0<Int> = h.p.e0()
    private var shouldBePlaying: Boolean = false
    /**
     * Created on first access, and again after releasePlayer() clears it. The media-source
     * builders need the factories that initPlayer() sets, so this getter must run before them.
     */
    private val player: s
        get() {
            if (_player == null) {
                initPlayer(applicationContext)
            }
            return _player!!
        }

    private fun getConcatenateMediaSource(arrPaths: List<String>): x {
        val mediaSource = q_2()
        for (path in arrPaths) {
            val uri = Uri.parse("${ASSETS_URI_PREFIX}$path")
            val source = a0(
                uri,
                dataSourceFactory,
                extractorsFactory, i.d.b.b.x0.q_2(), null, 1048576, null
            )
            // appends the source at the end of the concatenation
            synchronized(mediaSource) {
                mediaSource.r(mediaSource.i_3.size, Collections.singletonList(source), null, null)
            }
        }

        return v(mediaSource)
    }


    private fun getLoopingMediaSource(songPath: String, shouldLoop: Boolean = false) = run {
        val url = "${ASSETS_URI_PREFIX}$songPath"
        val source: x = a0(
            Uri.parse(url), dataSourceFactory, extractorsFactory,
            i.d.b.b.x0.q_2(), null, 1048576, null
        )
        if (shouldLoop) {
            v(source)
        } else
            source
    }


    private fun giveUpAudioFocus() {
        // Abandoning focus triggers no callback here, so the loss handling is run directly to
        // pause playback.
        if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
    }

    private fun initPlayer(context: Context): s {
        val renderersFactory = r(context)
        val trackSelector = DefaultTrackSelector()
        val loadControl = p_2()
        val looper: Looper = z.v()
        val analyticsFactory = i.d.b.b.n0.a.a_2()
        // bandwidth meter shared by all players, created on first use
        val sharedBandwidthMeter: e = synchronized(t::class.java) {
            if (t.a_5 == null) {
                val builder = l_2.a(context)
                t.a_5 = l_2(builder.a, builder.b, builder.c, builder.d, false)
            }
            t.a_5
        }
        val player = l0(
            context,
            renderersFactory,
            trackSelector,
            loadControl,
            null,
            sharedBandwidthMeter,
            analyticsFactory,
            looper
        )
        val meterBuilder = l_2.a(context)
        val defaultBandwidthMeter =
            l_2(meterBuilder.a, meterBuilder.b, meterBuilder.c, meterBuilder.d, false)

        // Gives "<app name>/<versionName> (Linux;Android <release>) ExoPlayerLib/2.10.3". A null
        // versionName is written as "null".
        val userAgent: String = applicationContext.run {
            val applicationName: String = getString(R.string.app_name)
            var versionName: String? = "?"
            try {
                val packageName = this.packageName
                val info = packageManager.getPackageInfo(packageName, 0)
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // the version stays "?"
            }

            applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE +
                    ") " + "ExoPlayerLib/2.10.3"

        }

        dataSourceFactory = n_2(
            applicationContext,
            userAgent,
            defaultBandwidthMeter
        )
        extractorsFactory = i.d.b.b.r0.e()


        // Stored before returning, so later getter calls reuse this instance.
        _player = player
        return player
    }

    override fun changeCurrentPlayingLoopInArr(clickedIndex: Int) {
        // Calling again with the index player.a0() already reports stops playback instead.
        if (clickedIndex == player.a0()) {
            stopPlaying()
            return
        }
        player.g0(clickedIndex)
        currentPeriod.i(clickedIndex)
    }

    override fun getCurrentArrPercentage(): Float? = when {
        // A zero or negative duration returns 0 and avoids dividing by zero.
        arrDuration <= 0 -> 0f
        else -> {
            // For example, 15000 * 100 / 60000 = 25. With 40 carried over from finished items, the
            // result is 65.
            currentPercentage = (player.k0() * PERCENTS100 / arrDuration)

            if (tempLastPercentage < currentPercentage)
                tempLastPercentage = currentPercentage

            if (shouldAddLastPercentage)
                currentPercentage += lastPercentage
            currentPercentage
        }

    }

    override fun getCurrentPeriodINTEGER() = player.a0()

    override fun getCurrentPositionPercentage() = when {
        // Returns 0 for a zero or negative divisor.
        player.U() <= 0 -> 0f
        else -> (player.k0() * PERCENTS100 / player.U())
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Saves the play state before pausing, so a later gain resumes only what was
                // playing.
                shouldBePlaying = player.Y()
                audioFocusActive = false
                player.f0(false)
                onPlayStateChangeListener(false)
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                audioFocusActive = true
                player.f0(shouldBePlaying)
            }
            else -> {
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: c0?) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        onStopPlaying()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when {
            // playback has ended
            playbackState == 4 -> onPlayStateChangeListener(false)

            audioFocusActive -> {
                onPlayStateChangeListener(true)
                // While focus is held, every other state change reapplies the wanted play state.
                player.f0(shouldBePlaying)
            }
        }
    }

    private fun onStopPlaying() {
        onPlayStateChangeListener(false)
        giveUpAudioFocus()
    }


    override fun onSeekProcessed() {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // transition to the next period
        if (reason == 0) {
            shouldAddLastPercentage = true
            // For example, an item that reached 40 adds 40 to the total and the next item starts
            // counting from 0.
            lastPercentage += tempLastPercentage
            tempLastPercentage = 0f
            currentPeriod.i(player.a0())

            // Back at index 0, the arrangement starts again, so the total is cleared.
            if (player.a0() == 0) {
                lastPercentage = 0f
                shouldAddLastPercentage = false
            }
        }
    }

    fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray?,
        trackSelections: i.d.b.b.w0.i_2?
    ) {
    }

    override fun onTimelineChanged(timeline: m0?, manifest: Any?, reason: Int) {
    }

    /**
     * Returns the state before the toggle and flips to the opposite.
     */
    override fun pauseOrResumeArr() = player.Y().also { shouldBePlaying = !it }
        .also { player.f0(shouldBePlaying) }

    override fun playArrangement(paths: List<String>, arrDuration: Long) {
        // Stopping first clears the total from any earlier arrangement.
        stopPlaying()
        this.arrDuration = arrDuration
        shouldBePlaying = true
        // Accessing player here creates the factories that getConcatenateMediaSource() needs.
        player.b0(this)
        tryToGetAudioFocus()
        player.b(getConcatenateMediaSource(paths))
    }

    private fun tryToGetAudioFocus() {
        if (audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            ) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        )
            onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        else
            onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
    }

    override fun playInLoop(songPath: String) {
        shouldBePlaying = true
        player.b0(this)
        tryToGetAudioFocus()
        val source = getLoopingMediaSource(songPath, true)
        player.b(source)
    }

    override fun playOnce(songPath: String) {
        shouldBePlaying = true
        player.b0(this)
        tryToGetAudioFocus()
        player.b(getLoopingMediaSource(songPath))
    }

    override fun playPromotionLoop(songPath: String) {
        setPlayRate(DEFAULT_PLAYBACK_RATE)
        shouldBePlaying = false
        tryToGetAudioFocus()
        player.d0(this)
        player.b(getLoopingMediaSource(songPath))
        // shouldBePlaying is false, so the focus callback above leaves playback off, and this line
        // starts it directly.
        player.f0(true)
    }

    override fun releasePlayer() {
        shouldBePlaying = false
        // A later call that touches player builds a new instance.
        onPlayStateChangeListener(false)
        _player?.a()
        _player = null
    }

    override fun setPlayRate(newSpeed: Float) {
        // DEFAULT_PLAYBACK_RATE is also passed as the second argument, along with the requested
        // speed.
        val playbackParameters =
            c0(newSpeed, DEFAULT_PLAYBACK_RATE, false)
        player.V(playbackParameters)
    }

    override fun stopPlaying() {
        lastPercentage = 0f
        onStopPlaying()
        player.stop()
    }

}
