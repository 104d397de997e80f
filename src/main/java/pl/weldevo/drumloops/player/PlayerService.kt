/*
 * Keeps a playback notification in step with the loop player and the arrangement player. In
 * onCreate it observes both players' state streams, and the first stream to emit removes the
 * other's observers, so one kind of content drives the notification for the rest of the service's
 * life. Each state builds a fresh RemoteViews and a play or stop PendingIntent that also sets the
 * button icon, then posts the notification under one ID. The buttons send intents back to this
 * service, where onStartCommand forwards them to the players or toggles the favourite flag of the
 * last loop shown. Destroying the service or removing its task hides the notification and releases
 * both players.
 */
package pl.weldevo.drumloops.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_LOW
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import app.extensions.nonNull
import app.extensions.observe
import app.extensions.provideArrData
import app.extensions.provideLoopData
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class PlayerService : LifecycleService() {

	private val loopsRepo: ILoopsRepository = get()
	private val loopsPlayer: ILoopsPlayer = get()
	private val arrPlayer: IArrPlayer = get()
	private val firebaseAnalytics: FirebaseAnalytics = get()
	private lateinit var notification: Notification
	/**
	 * Fetched on the first showNotification; until then hideNotification does nothing.
	 */
	private var notificationManager: NotificationManager? = null
	/**
	 * Set by the state observers before the views are built, so the play/stop button always
	 * targets the action opposite to the current playing state.
	 */
	private var playPauseButtonPendingIntent: PendingIntent? = null
	/**
	 * Only the loop observer sets this, so it stays null while arrangements drive the
	 * notification, and the favourite action then does nothing.
	 */
	private var notificationLoop: LoopModel? = null
	private val loopStates = loopsPlayer.loopPlayerStateEvents.nonNull()
	private val arrStates = arrPlayer.arrPlayerStateEvents.nonNull()

	private fun createActivityPendingIntent(songInfo: String): PendingIntent {
		val intent = Intent(applicationContext, MainActivity::class.java).apply {
			putExtra(SONG_INFO_NAME, songInfo)
		}

		// Every call uses the same request code and an intent that differs only in extras, so
		// FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its song name.
		return PendingIntent.getActivity(this, REFRESH_CODE, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
	}

	/**
	 * Arrangements have no favourite state, so the star is hidden. The loop version makes it
	 * visible.
	 */
	private fun createAndSetupViewForNotification(arrModel: ArrangementModel) = notificationView.apply {
		val updatePendingIntent = createChangeStatusPendingIntent()
		setNotificationTexts(this, arrModel.name, arrModel.provideArrData())
		setViewVisibility(R.id.iconStarNotification, GONE)
		setOnClickPendingIntent(R.id.iconPauseNotification, playPauseButtonPendingIntent)
		setOnClickPendingIntent(R.id.iconStarNotification, updatePendingIntent)
	}

	private fun createChangeStatusPendingIntent(): PendingIntent? {
		val intent = Intent(applicationContext, PlayerService::class.java).apply {
			action = CHANGE_FAV_STATUS_CODE_ACTION
		}

		return PendingIntent.getService(this, CHANGE_FAV_STATUS_CODE, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
	}

	/**
	 * Runs on every show; for an existing channel ID Android keeps the user's settings, so
	 * changing IMPORTANCE_LOW here affects new installs only.
	 */
	private fun createChannel() {
		val notificationManager = application.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
		val notificationChannel = NotificationChannel(CHANNEL_ID, DRUM_LOOPS_PLAYBACK, IMPORTANCE_LOW)

		// Configure the notification channel.
		notificationChannel.description = DRUM_LOOPS_PLAYBACK_CONTROLS
		notificationChannel.setShowBadge(false)
		notificationChannel.lockscreenVisibility =
			NotificationCompat.VISIBILITY_PUBLIC
		notificationManager.createNotificationChannel(notificationChannel)
	}

	/**
	 * setOnlyAlertOnce keeps the repeated notify calls with the same ID, one per state change,
	 * from alerting again.
	 */
	private fun createNotification(loopModel: LoopModel): Notification {
		val activityPI = createActivityPendingIntent(loopModel.name)
		val notificationLayout = createAndSetupViewForNotification(loopModel)
		val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			.setSmallIcon(R.drawable.icn_status_bar)
			.setOnlyAlertOnce(true)
			.setContentIntent(activityPI)
			.setCustomContentView(notificationLayout)

		return builder.build()
	}

	private fun createNotification(arrModel: ArrangementModel): Notification {
		val activityPI = createActivityPendingIntent(arrModel.name)
		val notificationLayout = createAndSetupViewForNotification(arrModel)
		val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			.setSmallIcon(R.drawable.icn_status_bar)
			.setOnlyAlertOnce(true)
			.setContentIntent(activityPI)
			.setCustomContentView(notificationLayout)

		return builder.build()
	}

	/**
	 * Edits the shared notificationView in place, so the play or stop icon written earlier by the
	 * PendingIntent factory stays on it.
	 */
	private fun createAndSetupViewForNotification(loopModel: LoopModel): RemoteViews =
		notificationView.apply {
			val updatePendingIntent = createChangeStatusPendingIntent()
			setNotificationTexts(this, loopModel.nameGivenByUser, loopModel.provideLoopData())
			provideProperFavouriteIcon(this, loopModel.isFavourite)
			setOnClickPendingIntent(R.id.iconPauseNotification, playPauseButtonPendingIntent)
			setOnClickPendingIntent(R.id.iconStarNotification, updatePendingIntent)
		}

	/**
	 * Each factory uses its own request code and action, so the system keeps the four button
	 * intents apart; it also swaps the button icon as a side effect, which needs notificationView
	 * to exist already.
	 */
	private fun createPlayPendingIntentForArr(): PendingIntent {
		val intent = Intent(applicationContext, PlayerService::class.java).apply {
			action = PLAY_ARR
		}
		provideProperPlayIcon()
		return PendingIntent.getService(this, PLAY_CODE_ARR, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
	}

	private fun createPausePendingIntentForLoop(): PendingIntent {
		val intent = Intent(applicationContext, PlayerService::class.java).apply {
			action = STOP_ACTION_LOOP
		}
		provideProperStopIcon()
		return PendingIntent.getService(this, STOP_CODE, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
	}

	private fun createPlayPendingIntentForLoop(): PendingIntent {
		val intent = Intent(applicationContext, PlayerService::class.java).apply {
			action = START_ACTION_LOOP
		}
		provideProperPlayIcon()
		return PendingIntent.getService(this, START_CODE_LOOP, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
	}

	private fun createStopPendingIntentForArr(): PendingIntent {
		val intent = Intent(applicationContext, PlayerService::class.java).apply {
			action = STOP_ARR
		}
		provideProperStopIcon()
		return PendingIntent.getService(this, STOP_CODE_ARR, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
	}

	private fun hideNotification() {
		// cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
		notificationManager?.run {
			cancelAll()
			stopForeground(true)
		}
	}

	/**
	 * A RemoteViews keeps every change made to it and sends them all with each notification, so
	 * each player state starts a new one; a favourite change updates the one shown.
	 */
	private lateinit var notificationView: RemoteViews

	private fun isDarkTheme(): Boolean {
		// Only the night bits count: a uiMode of 0x21 masked with 0x30 gives 0x20,
		// UI_MODE_NIGHT_YES, so the dark icons and colours are used.
		val currentNightMode = applicationContext.resources.configuration.uiMode and
				Configuration.UI_MODE_NIGHT_MASK
		return currentNightMode == Configuration.UI_MODE_NIGHT_YES
	}

	private fun provideProperFavouriteIcon(views: RemoteViews, isFavourite: Boolean) {
		// Forces the star visible, then picks one of four drawables from the theme and the
		// favourite flag.
		views.setViewVisibility(R.id.iconStarNotification, VISIBLE)
		if (isDarkTheme())
			if (isFavourite)
				views.setImageViewResource(
					R.id.iconStarNotification,
					R.drawable.icn_notification_favourite_filled_dark
				)
			else
				views.setImageViewResource(
					R.id.iconStarNotification,
					R.drawable.icn_notification_favourite_dark
				)
		else {
			if (isFavourite)
				views.setImageViewResource(
					R.id.iconStarNotification,
					R.drawable.icn_notification_favourite_filled_light
				)
			else
				views.setImageViewResource(
					R.id.iconStarNotification,
					R.drawable.icn_notification_favourite_light
				)
		}
	}

	private fun provideProperPlayIcon() {
		if (isDarkTheme())
			notificationView.setImageViewResource(
				R.id.iconPauseNotification,
				R.drawable.icn_notification_play_dark
			)
		else
			notificationView.setImageViewResource(
				R.id.iconPauseNotification,
				R.drawable.icn_notification_play_light
			)
	}

	private fun provideProperStopIcon() {
		if (isDarkTheme())
			notificationView.setImageViewResource(
				R.id.iconPauseNotification,
				R.drawable.icn_notification_stop_dark
			)
		else
			notificationView.setImageViewResource(
				R.id.iconPauseNotification,
				R.drawable.icn_notification_stop_light
			)
	}

	internal fun sendInfoToAnalytics(loopModel: LoopModel) {
		val bundle = Bundle().apply {
			putString("content_type", "loop_favourite_notification")
			putLong("item_id", loopModel.id)
			putString("item_name", loopModel.name)
			// Called after the toggle, so this records the new favourite state.
			putBoolean("value", loopModel.isFavourite)
		}
		firebaseAnalytics.logEvent("select_content", bundle)
	}

	private fun setNotificationTexts(views: RemoteViews, name: String, summary: String) {
		views.setTextViewText(R.id.loopNameNotification, name)
		views.setTextViewText(R.id.loopSummaryNotification, summary)

		// The custom layout gets no system text colours, so light or dark colours are set to match
		// the night mode.
		if (isDarkTheme()) {
			views.setTextColor(R.id.loopNameNotification, Color.rgb(254, 254, 254))
			views.setTextColor(R.id.loopSummaryNotification, Color.rgb(188, 188, 188))
		} else {
			views.setTextColor(R.id.loopNameNotification, Color.BLACK)
			views.setTextColor(R.id.loopSummaryNotification, Color.rgb(95, 95, 95))
		}
	}

	private fun showNotification(loopModel: LoopModel) {
		// On Android O and later the channel must exist before notify, or the notification is not
		// shown.
		if (SDK_INT >= Build.VERSION_CODES.O) {
			createChannel()
		}

		notification = createNotification(loopModel)

		if (notificationManager == null) {
			notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
		}
		// Loops and arrangements share NOTIFICATION_ID, so each call replaces whatever was shown
		// before.
		notificationManager?.notify(NOTIFICATION_ID, notification)
	}

	private fun showNotification(arrModel: ArrangementModel) {
		if (SDK_INT >= Build.VERSION_CODES.O) {
			createChannel()
		}

		notification = createNotification(arrModel)

		if (notificationManager == null) {
			notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
		}
		notificationManager?.notify(NOTIFICATION_ID, notification)
	}

	private fun stopAndRelease() {
		hideNotification()
		// Both releases sit in one try, so if the loop player throws, the arrangement player is
		// not released; the exception is printed and swallowed so teardown goes on.
		try {
			loopsPlayer.releasePlayer()
			arrPlayer.releasePlayer()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onCreate() {
		super.onCreate()
		loopStates.observe(this) { it: LoopPlayerStateModel ->
			arrStates.removeObservers(this)
			notificationLoop = it.currentLoopModel
			// Must come before the PendingIntent factories below, which write the button icon into
			// this view; a new view each time stops earlier changes from piling up.
			notificationView = RemoteViews(packageName, R.layout.notification)
			playPauseButtonPendingIntent =
				when (it.isPlaying) {
					true -> createPausePendingIntentForLoop()
					false -> createPlayPendingIntentForLoop()
				}
			showNotification(it.currentLoopModel)
		}

		arrStates.observe(this) { it: ArrPlayerStateModel ->
			loopStates.removeObservers(this)
			// Same order as in the loop observer; notificationLoop is left as it was, so a later
			// favourite tap still targets the last loop seen.
			notificationView = RemoteViews(packageName, R.layout.notification)
			playPauseButtonPendingIntent =
				when (it.isPlaying) {
					true -> createStopPendingIntentForArr()
					false -> createPlayPendingIntentForArr()
				}
			showNotification(it.currentArr)
		}
	}

	override fun onDestroy() {
		stopAndRelease()
		super.onDestroy()
	}

	override fun onStartCommand(
		intent: Intent?,
		flags: Int,
		startId: Int
	): Int {

		// A null intent, as on a sticky restart, matches no branch and only reaches super.
		when (intent?.action) {
			START_ACTION_LOOP -> loopsPlayer.playLastLoop()
			STOP_ACTION_LOOP -> loopsPlayer.stopPlayingLoop()
			CHANGE_FAV_STATUS_CODE_ACTION -> {
				notificationLoop?.let { loop ->
					loop.isFavourite = !loop.isFavourite
					// On the main thread, as the state observers, which share the notification's views.
					GlobalScope.launch(Dispatchers.Main) {
						loopsRepo.updateCopy(loop)
						loopsPlayer.updateCurrentLoopForNotification(loop)
						showNotification(loop)
						sendInfoToAnalytics(loop)
					}
				}
			}
			STOP_ARR -> arrPlayer.stopPlayingArr()
			PLAY_ARR -> arrPlayer.playLastArr()
		}

		return super.onStartCommand(intent, flags, startId)
	}

	/**
	 * Swiping the app away stops playback and removes the notification, just as onDestroy does.
	 */
	override fun onTaskRemoved(rootIntent: Intent) {
		stopAndRelease()
		super.onTaskRemoved(rootIntent)
	}
}
