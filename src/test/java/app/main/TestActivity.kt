package app.main

import android.os.Looper
import androidx.lifecycle.LiveData
import app.config.AppServices
import com.android.billingclient.api.BillingClient
import com.google.ads.consent.ConsentInformation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.activity.ViewModelFactory
import pl.weldevo.gms.payments.LocalBillingDb

/**
 * The app's activity as the support library sees it: a BaseActivity whose factory is the app's
 * ViewModelFactory, built anew on each read as MainActivity does.
 */
class TestActivity : BaseActivity() {
    override val viewModelFactory: AppServices get() = ViewModelFactory(this)
    override fun showAds() = Unit
    override fun hideAds() = Unit

    companion object {
        fun start(): TestActivity = Robolectric.buildActivity(TestActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().get()

        /** Forgets what a test set on the stand-ins and the static billing database. */
        fun reset() {
            BillingClient.reset()
            ConsentInformation.testInEea = null
            LocalBillingDb.instance?.close()
            LocalBillingDb.instance = null
        }

        /** Runs the main looper (and lets background work go on) until check holds. */
        fun settle(check: () -> Boolean = { false }) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (check()) return
                Thread.sleep(20)
            }
        }

        fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
            observeForever {}
            settle { value?.let(until) == true }
            return value ?: throw AssertionError("LiveData gave no value")
        }
    }
}
