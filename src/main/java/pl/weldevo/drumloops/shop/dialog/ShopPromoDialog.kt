/*
 * Shows a full-screen shop promo with a blurred background, a tinted headline and two buttons.
 * onCreateDialog removes the title, and onViewCreated makes the window transparent and lets back
 * or an outside tap dismiss it. onStart sizes the window and wires the views each time the dialog
 * starts. The shop button runs goToShop and then dismisses; by default goToShop navigates
 * MainActivity to the shop with the sale flag, and the other button only dismisses.
 */
package pl.weldevo.drumloops.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.appcompat.app.AppCompatDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

/**
 * newInstance sets the shop button's callback. A dialog the system recreates has none, so the
 * button then opens the shop's sale page itself.
 */
class ShopPromoDialog : AppCompatDialogFragment() {

  /**
   * Needs the hosting activity to be MainActivity, or the cast throws ClassCastException.
   */
  var goToShop: () -> Unit = {
    (requireActivity() as MainActivity).getNavController().navigate(R.id.shopFragment, bundleOf("goToSaleKey" to true))
  }

  private fun setupBackground() {
    Glide.with(this)
      .load(R.drawable.bg_shop_promo)
      .apply(
        RequestOptions()
          .transform(
            BlurTransformation(25, 3)
          )
      )
      .into(requireView().findViewById<ImageView>(R.id.background))
  }

  private fun setupDescription() {
    requireView().findViewById<TextView>(R.id.description1).text = spanSaleDescription(
      requireContext(), getString(
        R.string.shop_is_ready
      )
    )
  }

  private fun setupGoToShopButton() {
    requireView().findViewById<TextView>(R.id.goToShopButton).setOnClickListener {
      goToShop()
      dismiss()
    }
  }

  private fun setupGotItButton() {
    requireView().findViewById<TextView>(R.id.gotItButton).setOnClickListener { dismiss() }
  }

  private fun spanSaleDescription(
    context: Context,
    text: String
  ): SpannableString {
    val spannableString = SpannableString(text)
    // Colours the text that follows the our string plus one more character, for the length of the
    // shop string: with lengths 3 and 4 the span runs from 4 to 8. The headline must be at least
    // that long, or setSpan throws.
    spannableString.setSpan(
      ForegroundColorSpan(
        ContextCompat.getColor(
          context, R.color.dialog_accent
        )
      ), getString(R.string.our).length + 1,
      getString(R.string.our).length + 1 + getString(
        R.string.shop
      ).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_promo_shop, container, false)
  }

  override fun onStart() {
    super.onStart()
    // Runs after super.onStart, so the full-screen size is applied to the shown dialog's window.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setupGoToShopButton()
    setupGotItButton()
    // Views are looked up through requireView, so this setup must follow onCreateView; it runs
    // again, reloading the image, on every start.
    setupBackground()
    setupDescription()
  }

  // The fragment library sets the dialog's content before onViewCreated; the title is dropped
  // here, while the window still allows it.
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
    super.onCreateDialog(savedInstanceState).apply { window?.requestFeature(Window.FEATURE_NO_TITLE) }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Clears the default dialog background so only the layout's own drawing shows.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog?.setCancelable(true)
    dialog?.setCanceledOnTouchOutside(true)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    const val TAG = "shopPromo"
    fun newInstance(
      goToShop: () -> Unit
    ): ShopPromoDialog {
      val dialog = ShopPromoDialog()
      dialog.goToShop = goToShop
      return dialog
    }
  }
}
