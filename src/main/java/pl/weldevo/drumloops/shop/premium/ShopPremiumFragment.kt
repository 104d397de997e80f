/*
 * Shows the discounted premium offer. Once the view exists, it observes the discounted premium SKU
 * and the regular premium SKU from the shared view model and shows the regular price struck
 * through as the old price. A tap starts a payment for the discounted SKU. Observers are bound to
 * viewLifecycleOwner, so they stop with the view, and a missing SKU shows a placeholder price.
 */
package pl.weldevo.drumloops.shop.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.extensions.findAppSku
import app.extensions.getAppSkuLiveData
import app.extensions.observe
import app.extensions.strikeThru
import app.ui.fragment.MainFragment
import kotlinx.android.synthetic.main.fragment_shop_premium.*
import kotlinx.android.synthetic.main.fragment_shop_premium.view.*
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

class ShopPremiumFragment : MainFragment() {

    /**
     * Null while the fragment is detached, so callers must use safe calls.
     */
    private val mainActivity: MainActivity?
        get() = if (activity == null) null else activity as MainActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop_premium, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setup step reaches into the inflated layout, so they run here, after onCreateView
        // has returned the view.
        observePremiumPrice()
        observePremiumOldPrice()
        setupPremiumButtonClick()
        setupSaleIconAnimation()
    }

    private fun observePremiumPrice() {
        // When appSku is null, both the button and the description fall back to the placeholder
        // price.
        viewModel.getAppSkuLiveData(".premium_shop_discount").observe(viewLifecycleOwner) { appSku ->
            premiumButton.premiumPrice.text = appSku?.price ?: "--,--"
            premiumButton.isSelected = true
            premiumSaleDesc.text = getString(
                R.string.get_premium_for,
                appSku?.price ?: "--,--"
            )
        }
        viewModel.getAppSkuLiveData(".premium_shop_discount").observe(viewLifecycleOwner) { appSku ->
            premiumButton.premiumPrice.text = appSku?.price ?: "--,--"
            premiumButton.isSelected = true
        }

    }

    private fun observePremiumOldPrice() {
        viewModel.getAppSkuLiveData(".premium").observe(viewLifecycleOwner) { appSku ->
            premiumButton.oldPremiumPrice.apply {
                text = appSku?.price ?: "--,--"
                strikeThru(true)
                isSelected = true
            }
        }
    }

    private fun setupPremiumButtonClick() {
        premiumButton.setOnClickListener {
            // Pays for the discounted SKU, the same one whose price the button shows.
            viewModel.startPayment(
                requireActivity(), viewModel.findAppSku(".premium_shop_discount").toString()
            )
            mainActivity?.logFirebaseEvent("Payment was called from Shop Premium Screen")
        }
    }

    private fun setupSaleIconAnimation() {
        // Skips the animation when there is no context. Inside apply, this is the Context that
        // loadAnimation needs.
        context?.apply {
            premiumButton.saleIcon.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.sale_icon_anim
                )
            )
        }
    }

}
