package app.splash

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.config.MainContract
import app.consent.ConsentSetter
import app.consent.LaunchStatus
import app.gdpr.BaseGdprViewModel
import app.gdpr.GdprState
import app.privacy.GdprConsent
import kotlinx.coroutines.launch

/**
 * View model of the splash steps, over the app's view model. start() reads the launch status: a
 * first launch asks the consent service where the user is; outside the UE it ends personalised, in
 * the UE or on a connection error it goes on to the consent step (SHOW_GDPR_CONSENT), whose answer
 * comes through setConsent. Later launches end at once (FINISHED); after one that ended
 * personalised outside the UE the location is asked again, and a UE answer still leads to the
 * consent step.
 */
open class CoreSplashVMImpl(application: Application, private val main: MainContract) :
    BaseGdprViewModel(application), ConsentSetter, AppConfig by main {

    val consentManager: GdprConsent get() = main
    var firstLaunch = false
    val loader = Loader()
    private val state = MutableLiveData(GdprState.UNINITIALIZED)

    // The steps are taken on the main and on background threads, hence postValue
    @Volatile
    private var step = GdprState.UNINITIALIZED
    val interstitialVisible = MutableLiveData(false)

    override fun getState(): LiveData<GdprState> = state

    override fun getGdprConsent() = consentManager

    override fun start() {
        moveTo(GdprState.LOADING)
        loader.show()
        viewModelScope.launch { LaunchStatusObserver(this@CoreSplashVMImpl)(this) }
        viewModelScope.launch { SettingsFlowObserver(this@CoreSplashVMImpl)(this) }
        viewModelScope.launch { InterstitialLoadObserver(this@CoreSplashVMImpl)(this) }
    }

    fun startSplash() {
        firstLaunch = true
        loader.show()
        viewModelScope.launch { FirstLaunchLocationObserver(this@CoreSplashVMImpl)(this) }
    }

    fun resumeSplash() {
        if (step != GdprState.SHOW_GDPR_CONSENT) finishLaunch()
    }

    fun goNext() = setConsentRequired(true)

    fun finishLaunch() = setConsentRequired(false)

    override fun setConsentRequired(consentRequired: Boolean) {
        val next = if (consentRequired) GdprState.SHOW_GDPR_CONSENT else GdprState.FINISHED
        if (step != next) moveTo(next)
    }

    private fun moveTo(next: GdprState) {
        step = next
        state.postValue(next)
    }

    /**
     * The user's answer on the consent step.
     */
    override fun setConsent(consent: Boolean) {
        setPersonalized(consent)
        consentManager.setLaunchStatus(LaunchStatus.CONSENT_SET)
        finishLaunch()
    }

    fun setPersonalized(personalized: Boolean) = consentManager.setPersonalized(personalized)

    fun interstitial() = main.interstitial

    fun applyConsentChange(personalized: Boolean) = main.setNonPersonalized(!personalized)

    fun setInterstitialVisible(visible: Boolean) {
        interstitialVisible.postValue(visible)
    }

    class Loader {
        val visible = MutableLiveData(false)

        fun show() = visible.postValue(true)

        fun hide() = visible.postValue(false)
    }
}
