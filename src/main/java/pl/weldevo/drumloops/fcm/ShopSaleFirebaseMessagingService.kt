package pl.weldevo.drumloops.fcm

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ShopSaleFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Shows a notification payload carrying both title and body; any other message is ignored.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val title=remoteMessage.notification?.title ?: return
        val message=remoteMessage.notification?.body ?: return
        ShopNotification.showNotification(applicationContext
        ,title,message)
    }

    /**
     * Only records that a refresh happened; the token itself is not logged.
     */
    override fun onNewToken(token: String) {
        Log.e("FIREBASE", "Refreshed token")
    }
}
