/*
 * Hand-built RemoteMessages are fed to ShopSaleFirebaseMessagingService, and the system
 * notification it posts (or doesn't post) is checked. The first test starts the app, goes back
 * past the shop shown on first open, and delivers a message with a title and body. It then
 * inspects the one posted notification's text, icon, priority and channel importance, and replays
 * its content intent into the running activity to reach the shop's sale. The second test sends a
 * bundle with only a data entry and expects no notification at all.
 */
package pl.weldevo.drumloops.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
class SalePushTest {

    @After
    fun reset() = App.reset()

    @Test
    fun salePushPostsANotificationThatOpensTheShopSale() {
        val controller = App.start()
        controller.get().onBackPressed() // past the first-open shop, to the loops list
        App.settle()

        // The gcm.notification.title and gcm.notification.body keys are what RemoteMessage exposes
        // as the notification's title and body, so they give the service something to show.
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Sale")
            putString("gcm.notification.body", "All packs -50%")
        })
        Robolectric.setupService(ShopSaleFirebaseMessagingService::class.java).onMessageReceived(message)

        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails on zero notifications or on several, so this also checks that one message
        // yields exactly one notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Sale", shadowOf(notification).contentTitle)
        assertEquals("All packs -50%", shadowOf(notification).contentText)
        assertEquals(R.drawable.icn_status_bar, notification.smallIcon.resId)
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority)
        // On Android 8 and later importance belongs to the channel rather than the notification,
        // so the channel named by the notification is looked up.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(notification.channelId).importance)

        // Tapping it while the app runs hands the intent to MainActivity.onNewIntent.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        App.settle()
        val shop = App.currentFragment(controller.get())
        assertTrue(shop is ShopFragment)
        // Reaching the shop is not enough: it must have been opened with KEY_GO_TO_SALE set in its
        // arguments.
        assertTrue(shop!!.requireArguments().getBoolean(ShopFragment.KEY_GO_TO_SALE))
    }

    @Test
    fun dataOnlyPushIsIgnored() {
        App.start()

        // There are no notification keys, only a custom data entry, which the service is expected
        // to leave unshown.
        val message = RemoteMessage(Bundle().apply { putString("sale", "true") })
        Robolectric.setupService(ShopSaleFirebaseMessagingService::class.java).onMessageReceived(message)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
