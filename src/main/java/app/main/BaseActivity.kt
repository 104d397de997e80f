package app.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.config.AdsManager
import app.config.AppServices
import app.config.AppViewModel

/**
 * Base of the app's activity. coreMainVM is the activity's AppViewModel built by viewModelFactory,
 * the same instance MainFragment's screens get; it is started once the activity is created.
 */
abstract class BaseActivity : AppCompatActivity(), AdsManager {

    abstract override val viewModelFactory: AppServices

    val coreMainVM: AppViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(AppViewModel::class.java) }

    /**
     * Committing after the activity has saved its state throws IllegalStateException, so check this
     * first.
     */
    val canCommitFragments get() = !supportFragmentManager.isStateSaved

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coreMainVM.start()
    }
}
