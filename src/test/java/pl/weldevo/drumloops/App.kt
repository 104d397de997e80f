package pl.weldevo.drumloops

import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.ads.consent.ConsentInformation
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.player.PlayerService
import pl.weldevo.gms.payments.LocalBillingDb

/**
 * The host's part for tests and the start command: starts MainActivity from the launcher intent
 * as a device would, lets the main looper and background work run, answers the consent step like
 * a user, and reads what the screen shows. Between runs it forgets the process-wide state a new
 * process would not have.
 */
object App {

    fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().packageManager
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!

    fun start(intent: Intent = launcherIntent()): ActivityController<MainActivity> {
        // A device installs the manifest's content providers at process start; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "pl.weldevo.drumloops.firebaseinitprovider")
        // PlayerService.onBind gives no binder, so a device never calls onServiceConnected, nor
        // onServiceDisconnected when the activity unbinds (as when the system recreates it).
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, PlayerService::class.java))
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        installAudioDecoder()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle { currentFragment(controller.get()) !is pl.weldevo.drumloops.splash.SplashFragment || consentDialog() != null }
        consentDialog()?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        settle { currentFragment(controller.get()) !is pl.weldevo.drumloops.splash.SplashFragment }
        settle()
        return controller
    }

    /** The device's Vorbis decoder, as Robolectric's codec shadow: it hands the stream on unchanged. */
    private fun installAudioDecoder() {
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_VORBIS) }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER).setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build())
        ShadowMediaCodec.addDecoder(DECODER, ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
    }

    private const val DECODER = "host.vorbis.decoder"

    private fun consentDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** Runs the main looper, giving background threads time, until check holds (or about 4 s). */
    fun settle(check: () -> Boolean = { false }) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    fun currentFragment(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.navigationComponentActivity) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The texts shown on screen, in layout order. */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The store holds the premium purchase (package name + ".premium") before the app asks. */
    fun ownPremium() {
        val premium = RuntimeEnvironment.getApplication().packageName + ".premium"
        BillingClient.addPurchase(Purchase("""{"productId":"$premium","purchaseToken":"t","purchaseState":0}""", "s"))
    }

    fun reset() {
        stopKoin()
        LoopsDatabase.INSTANCE?.close()
        LoopsDatabase.INSTANCE = null
        LocalBillingDb.instance?.close()
        LocalBillingDb.instance = null
        BillingClient.reset()
        ConsentInformation.testInEea = null
        MobileAds.testFill = false
        FirebaseApp.clearInstancesForTest()
    }
}
