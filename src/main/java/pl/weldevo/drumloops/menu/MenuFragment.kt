/*
 * Menu screen fragment that links to social pages, offers the premium purchase and hosts a nested
 * preferences fragment. Once the view is created, it observes the no-ads status from the view
 * model, registers click listeners and observes the premium SKU to show its price. Each no-ads
 * change replaces the preferences child fragment and shows or hides the premium views. Browser
 * links and the payment request go through the host MainActivity, and they do nothing while the
 * fragment is detached.
 */
package pl.weldevo.drumloops.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.asLiveData
import app.extensions.getAppSkuLiveData
import app.extensions.observe
import app.extensions.openUrlInBrowser
import app.ui.fragment.MainFragment
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

class MenuFragment : MainFragment() {

    /**
     * Observed with viewLifecycleOwner, so updates stop when the view is destroyed and start again
     * with a new view.
     */
    private fun observePaymentStatus() {
        viewModel.noAdsActive().asLiveData()
            .observe(viewLifecycleOwner) { hasNoAds -> onNoAdsChange(hasNoAds) }
    }

    private fun onFacebookIconClick() {
        requireView().findViewById<ImageView>(R.id.facebookMenuImageView).setOnClickListener {
            mainActivity?.openUrlInBrowser(getString(R.string.facebook_url_weldevo))
        }
    }

    private fun onGetPremiumButtonClick() {
        requireView().findViewById<TextView>(R.id.getPremiumVersionTextView).setOnClickListener {
            mainActivity?.initiateNoAdsPayment("Payment was called from Menu")
        }
    }

    private fun onWeldevoIconCLick() {
        requireView().findViewById<ImageView>(R.id.weldevoMenuImageView).setOnClickListener {
            mainActivity?.openUrlInBrowser(getString(R.string.url_weldevo_webpage))
        }
    }

    /**
     * When hasNoAds is true, all three premium views are hidden: useWithoutRestrictMenu becomes
     * INVISIBLE and keeps its space, while the other two become GONE and free theirs.
     */
    private fun onNoAdsChange(hasNoAds: Boolean) {
        setPrefFragment(hasNoAds)
        if (hasNoAds) {
            requireView().findViewById<TextView>(R.id.useWithoutRestrictMenu).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.getPremiumVersionTextView).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.premiumShopInfo).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.useWithoutRestrictMenu).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.getPremiumVersionTextView).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.premiumShopInfo).visibility =
                View.VISIBLE
        }

    }


    /**
     * Each of these calls uses requireView(), so they can run only here, after onCreateView has
     * returned the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observePaymentStatus()
        setOnButtonClicks()
        setupGetPremiumButton()

    }




    private fun onYoutubeIconClick() {
        requireView().findViewById<ImageView>(R.id.youtubeMenuImageView).setOnClickListener {
            mainActivity?.openUrlInBrowser(getString(R.string.youtube_weldevo))
        }
    }

    private fun onTwitterIconClick() {
        requireView().findViewById<ImageView>(R.id.twitterMenuImageView).setOnClickListener {
            mainActivity?.openUrlInBrowser(getString(R.string.twitter_url_weldevo))
        }
    }

    /**
     * Each handler sets a listener on one view and reaches the activity through mainActivity, so a
     * click while the fragment is detached does nothing.
     */
    private fun setOnButtonClicks() {
        onFacebookIconClick()
        onYoutubeIconClick()
        onTwitterIconClick()
        onWeldevoIconCLick()
        onGetPremiumButtonClick()
    }

    /**
     * Uses childFragmentManager so the preferences fragment is nested in this one. replace swaps
     * out any earlier instance in the FrameLayout on each status change, and commit() schedules
     * the transaction instead of running it at once.
     */
    private fun setPrefFragment(showAds: Boolean) {
        val frag = PreferencesFragment.newInstance(showAds)
        with(requireView().findViewById<FrameLayout>(R.id.preferencesFragment)) {
            childFragmentManager.beginTransaction().replace(id, frag).commit()
        }
    }

    /**
     * The label shows "--,--" as the price while the SKU details or their price are null.
     */
    private fun setupGetPremiumButton() {
        viewModel.getAppSkuLiveData(".premium")
            .observe(viewLifecycleOwner) { skuDetails ->
                requireView().findViewById<TextView>(R.id.getPremiumVersionTextView).text =
                    getString(R.string.get_premium_version_for, skuDetails?.price ?: "--,--")
                // The selected state is what lets a TextView with marquee ellipsizing scroll its
                // text.
                requireView().findViewById<TextView>(R.id.getPremiumVersionTextView).isSelected =
                    true
            }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    /**
     * Null when the fragment is not attached; a host other than MainActivity makes the cast throw
     * ClassCastException.
     */
    private val mainActivity: MainActivity?
        get() = if (activity == null) null else activity as MainActivity

}
