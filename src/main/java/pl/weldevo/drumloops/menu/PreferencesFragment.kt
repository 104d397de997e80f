/*
 * Shows the app's menu as a preference screen inflated from the menu XML and gives each entry an
 * action: opening the about and credits screens, opening web pages in a browser, resetting ads
 * through the activity's view model, and toggling keep-on-screen. The no-ads flag comes in through
 * the fragment arguments set by newInstance and decides whether the reset-ads entry is visible.
 * All lookups and listeners are set in onViewCreated, after onCreatePreferences has inflated the
 * entries they look up. The keep-on-screen switch follows each SettingsModel emitted by the menu
 * view model, and user changes go back through that view model.
 */
package pl.weldevo.drumloops.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.config.AppViewModel
import app.extensions.showToast
import app.main.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel

class PreferencesFragment : PreferenceFragmentCompat() {

    /**
     * Resolved on first use, which is the reset-ads click; the hosting activity must be a
     * BaseActivity or the cast throws.
     */
    private val mainViewModel: AppViewModel by lazy { (requireActivity() as BaseActivity).coreMainVM }

    internal val menuViewModel: MenuViewModel by viewModel()

    companion object {
        const val PREF_IS_NO_ADS_BOUGHT = "is_no_ads_bought_pref_fr"

        // The flag is kept in the arguments bundle rather than a field, so it is still there when
        // the system recreates the fragment.
        fun newInstance(isNoAdsBought: Boolean): Fragment {
            val fr = PreferencesFragment()
            val args = Bundle()
            args.putBoolean(PREF_IS_NO_ADS_BOUGHT, isNoAdsBought)
            fr.arguments = args
            return fr
        }
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.menu, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        manageResetAdsButton()
        listView.isVerticalScrollBarEnabled = true
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so once shown the scrollbar in
        // practice never fades out.
        listView.scrollBarFadeDuration = Integer.MAX_VALUE
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
    }

    private fun setClickListeners() {
        onKeepOnScreen()
        onAboutUsClick()
        onMoreAppsClick()
        onResetAdsPrefClick()
        onCreditsClick()
        onPrivacyPolicy()
    }

    // The reset-ads entry is only shown while the no-ads purchase has not been made
    private fun manageResetAdsButton() {
        // A missing bundle or key counts as not bought, so a fragment created without newInstance
        // shows the reset entry.
        val isNoAdsBought = arguments?.getBoolean(PREF_IS_NO_ADS_BOUGHT, false) ?: false
        findPreference<Preference>("resetAdsPreferences")?.let {
            // Visibility is only written when it differs from the current state.
            if (it.isVisible != (isNoAdsBought.not()))
                it.isVisible = (isNoAdsBought.not())
        }
    }

    private fun onAboutUsClick() {
        findPreference<Preference>("aboutUs")?.apply {
            onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        findNavController().navigate(R.id.action_menuFragment_to_aboutUsFragment)
                        // Returning false leaves the click marked as unhandled, though the
                        // navigation has already been requested.
                        return@OnPreferenceClickListener false
                    }
        }
    }

    private fun onCreditsClick() {
        findPreference<Preference>("credits")?.apply {
            onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        findNavController().navigate(R.id.action_menuFragment_to_creditsFragment)
                        return@OnPreferenceClickListener false
                    }
        }
    }


    private fun onKeepOnScreen() {

        val switchPreference: SwitchPreference? = findPreference("keepOnScreen")

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // each new view registers its own.
        menuViewModel.settingsModel.observe(
            viewLifecycleOwner,
            object : Observer<SettingsModel> {
                override fun onChanged(t: SettingsModel?) {
                    if (t != null) {
                        switchPreference?.isChecked = t.keepOnScreen
                    } else {
                        // No stored settings yet: save defaults with keep-on-screen enabled
                        val model = SettingsModel()
                        model.keepOnScreen = true
                        menuViewModel.changeKeepOnScreen(model)
                    }

                    // The listener is replaced on every emission so it always captures the latest
                    // model t.
                    switchPreference?.onPreferenceChangeListener =
                            Preference.OnPreferenceChangeListener { _, newValue ->
                                // Before the saved defaults come back there is no model yet.
                                val settings = t ?: SettingsModel()
                                settings.keepOnScreen = newValue as Boolean
                                menuViewModel.changeKeepOnScreen(settings)
                                // Returning false stops the switch from applying newValue itself;
                                // it only flips when the observer sets isChecked from an emitted
                                // model.
                                return@OnPreferenceChangeListener false
                            }

                }
            })

    }

    private fun onMoreAppsClick() {
        findPreference<Preference>("moreApps")?.apply {
            onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        // Any failure to start the activity, such as no app handling ACTION_VIEW
                        // for the URL, is caught and reported with a toast.
                        try {
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(getString(R.string.drums_web_page_url))
                                    )
                            )
                        } catch (e: Exception) {
                            // The toast is skipped when the fragment is detached and has no
                            // context.
                            context?.let { ctx ->
                                ctx.showToast(getString(R.string.msg_browser_not_found_weldevo))
                            }
                        }
                        return@OnPreferenceClickListener false
                    }
        }
    }

    private fun onPrivacyPolicy() {
        findPreference<Preference>("privacyPolicy")?.apply {
            onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        try {
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(getString(R.string.privacy_policy_url))
                                    )
                            )
                        } catch (e: Exception) {
                            context?.let { ctx ->
                                ctx.showToast(getString(R.string.msg_browser_not_found_weldevo))
                            }
                        }
                        return@OnPreferenceClickListener false
                    }
        }
    }

    private fun onResetAdsPrefClick() {
        findPreference<Preference>("resetAdsPreferences")?.apply {
            onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        // Acts on the activity's view model rather than this fragment's own menu
                        // view model.
                        mainViewModel.resetAds()
                        return@OnPreferenceClickListener false
                    }
        }
    }

}
