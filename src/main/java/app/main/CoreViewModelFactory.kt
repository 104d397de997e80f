package app.main

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import app.ads.Ads
import app.config.AppServices
import app.consent.ConsentAvailability

/**
 * Builds the app's view model, MainViewModelImpl, for AppViewModel, over the services its subclass
 * provides.
 */
abstract class CoreViewModelFactory(open val coreMainActivity: BaseActivity) : AppServices {

    // The consent screen needs the network
    private val networkStatus = object : ConsentAvailability {
        override fun isAvailable() =
            (coreMainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(MainViewModelImpl::class.java)) { "Unknown view model $modelClass" }
        val ads = ads.also { CoreViewModelFactory.ads = it }
        return MainViewModelImpl(coreMainActivity.application, ads, payments, networkStatus, gdprConsent, appConfig) as T
    }

    companion object {
        /**
         * The ads of the live view model, dropped when it is cleared.
         */
        var ads: Ads? = null
    }
}
