/*
 * Shows discounted giga packs: each row has the item_shop_giga_sale layout, with a sale title, the
 * new price, and the old price struck through next to it. It also has the genre lines, the
 * includes header and a buy button. The adapter starts the sale title animation when a row is
 * attached to the window and stops it when the row is detached, so only rows on screen animate.
 * Buying goes through onSaleBuyButtonClick rather than the plain buy callback, and it passes a
 * second sku as well.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import app.extensions.strikeThru

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel

class GigaSalePackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<GigaPackUiModel>() {

    override val layoutRes: Int = R.layout.item_shop_giga_sale
    /**
     * Passed with the item id to manageMoreButtonClick on each bind.
     */
    override val type: String = "giga "

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GigaPackUiModel> {
        return GigaPackViewHolder(inflate(parent), packAdapterClickListener)
    }

    /**
     * Attach and detach pair up for each holder, so every animation that starts here is cleared in
     * onViewDetachedFromWindow.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<GigaPackUiModel>) {
        super.onViewAttachedToWindow(holder)
        holder.startItemAnimation()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<GigaPackUiModel>) {
        super.onViewDetachedFromWindow(holder)
        holder.clearItemAnimation()
    }

    inner class GigaPackViewHolder(
        itemView: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<GigaPackUiModel>(itemView) {

        override fun startItemAnimation() {
            // A fresh animation is loaded on each call, so a holder that is attached again
            // restarts from the beginning.
            itemView.findViewById<TextView>(R.id.saleTitle).startAnimation(
                AnimationUtils.loadAnimation(itemView.context, R.anim.loop_item_anim)
            )
        }

        override fun clearItemAnimation() {
            itemView.findViewById<TextView>(R.id.saleTitle).clearAnimation()
        }

        // Sets the last four characters of the description in the bold font.
        private fun spanSaleDescription(context: Context, saleDescription: String): SpannableString =
            SpannableString(saleDescription).apply {
                // The span starts at length minus four, so the description must be at least four
                // characters long. For "Save 20%" (8 characters) the span covers indices 4 to 8,
                // which is " 20%".
                setSpan(
                    MainActivity.CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.rubik_bold)),
                    saleDescription.length - 4,
                    saleDescription.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        private fun setupPackDescription(item: GigaPackUiModel) {
            // A rebound holder drops the lines of the item it showed before.
            itemView.findViewById<LinearLayout>(R.id.packDescLayout).removeAllViews()
            // Each genre entry adds one TextView. The format arguments are the count, looked up
            // again through item.genres[genre], and then the genre name.
            item.genres.forEach { (genre, amount) ->
                itemView.findViewById<LinearLayout>(R.id.packDescLayout)
                    .addView((LayoutInflater.from(itemView.context).inflate(R.layout.shop_giga_includes_item, null) as TextView)
                        .apply {
                        // Only a count of exactly 1 picks the singular string; any other count
                        // picks the plural one.
                        when (amount) {
                            1 -> R.string.giga_pack_include_desc_loop
                            else -> R.string.giga_pack_include_desc_loops
                        }.let { strId ->
                            text = itemView.context.getString(strId, item.genres[genre], genre)
                        }
                    }
                    )
            }
        }

        private fun setupIncludeTitle(item: GigaPackUiModel) {
            // If not every loop is available, the longer header is used and the description is
            // shown. Otherwise the description is hidden, which resets a recycled row.
            if (!item.isAllLoopAvailable) {
                itemView.findViewById<TextView>(R.id.includesTitle)
                    .text = itemView.context.getString(R.string.includes_with_desc)
                itemView.findViewById<TextView>(R.id.includesDesc)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.includesTitle)
                    .text = itemView.context.getString(R.string.includes)
                itemView.findViewById<TextView>(R.id.includesDesc)
                    .visibility = View.GONE
            }
        }

        private fun setupBuyButton(item: GigaPackUiModel) {
            itemView.findViewById<TextView>(R.id.buyButton)
                .setOnClickListener {
                    // Both item.sku and item.skuFirstOpen go to the listener, and the listener
                    // decides which one to buy.
                    packAdapterClickListener.onSaleBuyButtonClick(item.sku, item.skuFirstOpen)
                }
        }

        override fun addItem(item: GigaPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            // A null or empty description falls back to the plain sale string. Only a non-empty
            // one is styled, which also keeps the forced unwrap below from failing.
            itemView.findViewById<TextView>(R.id.saleTitle).text = if (item.saleDescription.isNullOrEmpty()) {
                itemView.context.getString(R.string.sale)
            } else {
                spanSaleDescription(itemView.context, item.saleDescription!!)
            }
            itemView.findViewById<TextView>(R.id.price).apply {
                text = item.price
                isSelected = true
            }
            itemView.findViewById<TextView>(R.id.oldPrice).apply {
                text = item.oldPrice
                // Called on every bind, because a recycled row has to keep showing the old price
                // as crossed out.
                strikeThru(true)
                isSelected = true
            }
            manageMoreButtonClick(item.id, type)
            setupPackDescription(item)
            setupIncludeTitle(item)
            setupBuyButton(item)
        }
    }
}
