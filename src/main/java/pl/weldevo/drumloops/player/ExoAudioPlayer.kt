/*
 * Plays drum sounds from the app's assets through one ExoPlayer that is built on first use: a
 * single file played once or looped, or an arrangement of files chained and looped as a whole.
 * Each public call runs on the player's looper through onPlayerLooper. playArrangement, playInLoop
 * and playOnce set shouldBePlaying, register this object as listener, request audio focus and
 * prepare a new source. Focus changes and player events then set playWhenReady from
 * shouldBePlaying and report through onPlayStateChangeListener. Arrangement progress is a
 * percentage of arrDuration, built from lastPercentage (finished items) and tempLastPercentage
 * (the furthest point in the current item).
 */
package pl.weldevo.drumloops.player

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import androidx.lifecycle.MutableLiveData
import app.extensions.loopDuration
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import pl.weldevo.drumloops.R
import java.util.concurrent.FutureTask

/**
 * Serves as its own focus listener and player listener, so audio focus and player events both feed
 * the same play-state fields.
 */
class ExoAudioPlayer(private val applicationContext: Context) : IAudioPlayer,
    AudioManager.OnAudioFocusChangeListener, Player.EventListener {

    /**
     * Scratch value for getCurrentArrPercentage and holds its last result.
     */
    private var currentPercentage: Float = 0f
    private val audioManager: AudioManager =
        applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Set together with extractorsFactory in initPlayer, so both media-source builders need the
     * player to have been read first.
     */
    private var dataSourceFactory: DataSource.Factory? = null

    /**
     * True from a focus gain until the next loss; onPlayerStateChanged only reapplies
     * shouldBePlaying while this holds.
     */
    private var audioFocusActive: Boolean = false
    private var extractorsFactory: ExtractorsFactory? = null
    /**
     * When false, getCurrentArrPercentage leaves out lastPercentage; it is cleared each time
     * playback wraps back to item 0.
     */
    private var shouldAddLastPercentage: Boolean = false
    private var lastPercentage: Float = 0f
    /**
     * Highest share of arrDuration, in percent, reached so far inside the current item; added to
     * lastPercentage at the next automatic transition.
     */
    private var tempLastPercentage: Float = 0f
    /**
     * Must be in the same unit as the player's position (milliseconds) for the percentages to
     * hold; 0 or less makes getCurrentArrPercentage return 0.
     */
    private var arrDuration: Long = 0L
    private var arrPaths: List<String> = emptyList()
    override var onPlayStateChangeListener: (Boolean) -> Unit = {}
    private var _player: ExoPlayer? = null
    /**
     * Set with postValue, so observers receive the index on the main thread even when it changes
     * elsewhere.
     */
    override val currentPeriod: MutableLiveData<Int> = MutableLiveData()
    /**
     * The play state that a focus gain or a state change restores; a focus loss overwrites it with
     * the player's current flag.
     */
    private var shouldBePlaying: Boolean = false
    /**
     * Builds a new player on first access and again after releasePlayer; initPlayer assigns
     * _player, so the !! holds.
     */
    private val player: ExoPlayer
        get() {
            if (_player == null) {
                initPlayer(applicationContext)
            }
            return _player!!
        }

    /**
     * Each path becomes one window, in list order, so window indices match positions in arrPaths;
     * the looping wrapper sends playback back to window 0 after the last item, which
     * onPositionDiscontinuity relies on.
     */
    private fun getConcatenateMediaSource(arrPaths: List<String>): MediaSource {
        val mediaSource = ConcatenatingMediaSource()
        for (path in arrPaths) {
            val uri = Uri.parse("${ASSETS_URI_PREFIX}$path")
            val source = ProgressiveMediaSource.Factory(
                dataSourceFactory!!,
                extractorsFactory!!
            ).createMediaSource(uri)
            // appends the source at the end of the concatenation
            synchronized(mediaSource) {
                mediaSource.addMediaSource(source)
            }
        }

        return LoopingMediaSource(mediaSource)
    }


    /**
     * The source is wrapped for looping only when shouldLoop is true; by default it plays a single
     * time.
     */
    private fun getLoopingMediaSource(songPath: String, shouldLoop: Boolean = false) = run {
        val url = "${ASSETS_URI_PREFIX}$songPath"
        val source: MediaSource = ProgressiveMediaSource.Factory(
            dataSourceFactory!!, extractorsFactory!!
        ).createMediaSource(Uri.parse(url))
        if (shouldLoop) {
            LoopingMediaSource(source)
        } else
            source
    }


    /**
     * When focus is given back, the loss branch runs, which saves the play flag and pauses the
     * player.
     */
    private fun giveUpAudioFocus() {
        if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
    }

    /**
     * Creates the player along with the data-source and extractor factories that both media-source
     * builders dereference, and stores it in _player.
     */
    private fun initPlayer(context: Context): ExoPlayer {
        val renderersFactory = DefaultRenderersFactory(context)
        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()
        // The player is bound to this looper, and onPlayerLooper sends every later call to it.
        val looper: Looper = Util.getCurrentOrMainLooper()
        val analyticsCollector = AnalyticsCollector(Clock.DEFAULT)
        // bandwidth meter shared by all players, created on first use
        val sharedBandwidthMeter: BandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context)
        val player = SimpleExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(sharedBandwidthMeter)
            .setAnalyticsCollector(analyticsCollector)
            .setLooper(looper)
            .build()
        // This meter goes to the data-source factory, apart from the shared one given to the
        // player.
        val defaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

        // Takes the form app name, slash, version name, then the Android release and the library
        // tag.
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

        dataSourceFactory = DefaultDataSourceFactory(
            applicationContext,
            userAgent,
            defaultBandwidthMeter
        )
        extractorsFactory = DefaultExtractorsFactory()


        _player = player
        return player
    }

    /**
     * Runs block on the player's looper and gives its result: at once when called there, else
     * handed to that looper and waited for. The progress timers and the view models' IO coroutines
     * call in from their own threads, and ExoPlayer is not safe to drive from two at once.
     */
    private fun <T> onPlayerLooper(block: () -> T): T {
        // Before any player exists the main looper is used, so a player built inside block binds
        // to the main looper and later calls go there too.
        val looper = _player?.applicationLooper ?: Looper.getMainLooper()
        if (Looper.myLooper() == looper) return block()
        // get blocks the caller until block has run; an exception thrown by block comes back
        // wrapped in ExecutionException.
        return FutureTask(block).also { Handler(looper).post(it) }.get()
    }

    override fun changeCurrentPlayingLoopInArr(clickedIndex: Int) = onPlayerLooper {
        // Calling again with the index player.currentWindowIndex already reports stops playback instead.
        if (clickedIndex == player.currentWindowIndex) {
            stopPlaying()
            return@onPlayerLooper
        }
        player.seekToDefaultPosition(clickedIndex)
        // The items before the chosen one count as finished, and the chosen one starts from 0. Their
        // lengths come from the files' metadata, as the arrangement's duration does.
        lastPercentage = arrPaths.take(clickedIndex).sumOf(applicationContext.assets::loopDuration) * PERCENTS100 / arrDuration
        // The previous item's share is dropped, so it is not added again at the next transition.
        tempLastPercentage = 0f
        shouldAddLastPercentage = true
        currentPeriod.postValue(clickedIndex)
    }

    /**
     * The result is the current item's share plus lastPercentage once that is active. Continuing
     * the example, 2500 ms into item 2 gives 16.67 + 66.67 ≈ 83.33.
     */
    override fun getCurrentArrPercentage(): Float? = onPlayerLooper { when {
        arrDuration <= 0 -> 0f
        else -> {
            // currentPosition counts from the start of the current item, so this is that item's
            // share only.
            currentPercentage = (player.currentPosition * PERCENTS100 / arrDuration)

            // Keeps the furthest point in the item, because the position resets to 0 once the
            // transition has happened.
            if (tempLastPercentage < currentPercentage)
                tempLastPercentage = currentPercentage

            if (shouldAddLastPercentage)
                currentPercentage += lastPercentage
            currentPercentage
        }

    } }

    override fun getCurrentPeriodIndex() = onPlayerLooper { player.currentWindowIndex }

    /**
     * The share of the current item alone. An unknown duration is negative and gives 0; 1500 ms of
     * a 6000 ms file gives 25.
     */
    override fun getCurrentPositionPercentage() = onPlayerLooper { when {
        player.duration <= 0 -> 0f
        else -> (player.currentPosition * PERCENTS100 / player.duration)
    } }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            // All three kinds of loss are handled the same way: playback is paused rather than
            // lowered.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Saved before pausing, so a later gain resumes only if it was playing.
                shouldBePlaying = player.playWhenReady
                audioFocusActive = false
                player.setPlayWhenReady(false)
                onPlayStateChangeListener(false)
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                audioFocusActive = true
                // Restarts only if shouldBePlaying says so; playPromotionLoop clears it, so a gain
                // does not start that sound.
                player.setPlayWhenReady(shouldBePlaying)
            }
            else -> {
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Reports the stop and gives up focus; the player itself is not stopped here.
        onStopPlaying()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when {
            // playback has ended
            playbackState == Player.STATE_ENDED -> onPlayStateChangeListener(false)

            // While focus is held, every other state change reports playing and sets playWhenReady
            // again from shouldBePlaying.
            audioFocusActive -> {
                onPlayStateChangeListener(true)
                player.setPlayWhenReady(shouldBePlaying)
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
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            shouldAddLastPercentage = true
            lastPercentage += tempLastPercentage
            tempLastPercentage = 0f
            currentPeriod.postValue(player.currentWindowIndex)

            // After the last item the loop starts over at window 0, so the totals are cleared for
            // the next pass.
            if (player.currentWindowIndex == 0) {
                lastPercentage = 0f
                shouldAddLastPercentage = false
            }
        }
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    }

    /**
     * Returns the flag as it was before the toggle: true means it was playing and is now paused.
     * shouldBePlaying keeps the new state for focus handling.
     */
    override fun pauseOrResumeArr() = onPlayerLooper { player.playWhenReady.also { shouldBePlaying = !it }
        .also { player.setPlayWhenReady(shouldBePlaying) } }

    override fun playArrangement(paths: List<String>, arrDuration: Long) = onPlayerLooper {
        // Clears the progress, reports the stop and gives up focus before focus is requested again
        // for the new arrangement.
        stopPlaying()
        this.arrDuration = arrDuration
        arrPaths = paths
        shouldBePlaying = true
        player.addListener(this)
        tryToGetAudioFocus()
        // The player is read before the argument is built, so initPlayer has already set the
        // factories the builder needs.
        player.prepare(getConcatenateMediaSource(paths))
    }

    /**
     * Both outcomes go through onAudioFocusChange. A refusal pauses and overwrites shouldBePlaying
     * with the player's flag; a grant applies shouldBePlaying.
     */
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

    override fun playInLoop(songPath: String) = onPlayerLooper {
        // Set before focus is requested, so the gain branch sets playWhenReady and playback starts
        // once prepare has loaded the source.
        shouldBePlaying = true
        player.addListener(this)
        tryToGetAudioFocus()
        val source = getLoopingMediaSource(songPath, true)
        player.prepare(source)
    }

    override fun playOnce(songPath: String) = onPlayerLooper {
        shouldBePlaying = true
        player.addListener(this)
        tryToGetAudioFocus()
        player.prepare(getLoopingMediaSource(songPath))
    }

    /**
     * Speed goes back to normal. With the listener removed and shouldBePlaying false, focus and
     * state events don't drive this sound; playWhenReady is set directly after prepare.
     */
    override fun playPromotionLoop(songPath: String) = onPlayerLooper {
        setPlayRate(DEFAULT_PLAYBACK_RATE)
        shouldBePlaying = false
        tryToGetAudioFocus()
        player.removeListener(this)
        player.prepare(getLoopingMediaSource(songPath))
        player.setPlayWhenReady(true)
    }

    /**
     * After this, the next call that reads player builds a fresh one.
     */
    override fun releasePlayer() = onPlayerLooper {
        shouldBePlaying = false
        onPlayStateChangeListener(false)
        // Focus is requested only through a player, so it is given back with it.
        if (_player != null) audioManager.abandonAudioFocus(this)
        _player?.release()
        _player = null
    }

    override fun setPlayRate(newSpeed: Float) = onPlayerLooper {
        // The second argument is pitch, so speed changes while pitch stays the same; 1.5 plays
        // half again as fast.
        val playbackParameters =
            PlaybackParameters(newSpeed, DEFAULT_PLAYBACK_RATE)
        player.setPlaybackParameters(playbackParameters)
    }

    /**
     * Clears the progress, reports the stop and gives up focus, which pauses through the loss
     * branch, and then stops the player.
     */
    override fun stopPlaying() = onPlayerLooper {
        lastPercentage = 0f
        tempLastPercentage = 0f
        onStopPlaying()
        player.stop()
    }

}
