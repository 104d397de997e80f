/*
 * Posts a high-priority notification with the given title and message that opens MainActivity when
 * tapped and clears itself afterwards. A one-shot PendingIntent is built first, then the
 * notification is built on the channel whose id comes from a string resource. On Android O and
 * later that channel is created before the notification is posted under a random id.
 */
package pl.weldevo.drumloops.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import kotlin.random.Random

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

object ShopNotification {

    fun showNotification(context: Context, title: String, message: String) {

        val intent = MainActivity.getIntent(context, MainActivity.TRUE)
        // FLAG_ONE_SHOT lets this PendingIntent fire only once, so tapping opens the activity a
        // single time. A random request code gives each notification its own PendingIntent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, Random.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // The same resource string serves as both channel id and channel name when the channel is
        // created below.
        val channelId = context.getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On Android O and later the channel's importance governs; the priority and sound set here
        // take effect only on older versions.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.icn_status_bar)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, context.getString(R.string.default_notification_channel_id), NotificationManager.IMPORTANCE_HIGH
            )
            // This runs on every call; creating a channel that already exists does not change its
            // importance.
            notificationManager.createNotificationChannel(channel)
        }

        // A random id puts each notification in its own slot instead of replacing the last one.
        notificationManager.notify(Random.nextInt(), notificationBuilder.build())
    }
}
