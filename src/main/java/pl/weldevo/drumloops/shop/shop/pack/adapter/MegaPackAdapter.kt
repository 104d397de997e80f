/*
 * Shows mega packs, where each row lists the basic packs bundled in it. The holder finds the five
 * name views and five check icons once, when it is created, and then fills them slot by slot from
 * item.basicPacks on each bind. A bought pack shows its check and dimmed text, and any other pack
 * has no check and white text. Buy and more clicks go to the PackAdapterClickListener that was
 * given to the adapter.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

class MegaPackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<MegaPackUiModel>() {

    override val layoutRes: Int = R.layout.item_shop_mega
    override val type: String = "mega"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MegaPackUiModel> {
        return MegaPackViewHolder(inflate(parent), packAdapterClickListener)
    }

    inner class MegaPackViewHolder(
        itemView: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<MegaPackUiModel>(itemView) {

        /**
         * Cached once per holder because the holder always keeps the same itemView. Slot i pairs
         * namePackViews[i] with checkPackViews[i].
         */
        private val namePackViews = listOf(
            itemView.findViewById<TextView>(R.id.namePack1),
            itemView.findViewById<TextView>(R.id.namePack2),
            itemView.findViewById<TextView>(R.id.namePack3),
            itemView.findViewById<TextView>(R.id.namePack4),
            itemView.findViewById<TextView>(R.id.namePack5)
        )

        private val checkPackViews = listOf(
            itemView.findViewById<ImageView>(R.id.check1),
            itemView.findViewById<ImageView>(R.id.check2),
            itemView.findViewById<ImageView>(R.id.check3),
            itemView.findViewById<ImageView>(R.id.check4),
            itemView.findViewById<ImageView>(R.id.check5)
        )

        private fun setupPackDescription(item: MegaPackUiModel) {
            // Index i reads both lists, so basicPacks can hold at most five entries. With fewer,
            // the unused slots are left as they are.
            item.basicPacks.forEachIndexed { i, basicPack ->
                namePackViews[i].text = basicPack.packName
                // Both branches set the visibility and the colour, so a recycled slot never keeps
                // the state of an earlier pack.
                if (basicPack.isBought) {
                    checkPackViews[i].visibility = View.VISIBLE
                    namePackViews[i].setTextColor(ContextCompat.getColor(itemView.context, R.color.white_alpha_50))
                } else {
                    checkPackViews[i].visibility = View.GONE
                    namePackViews[i].setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                }
            }
        }

        private fun setupBuyButton(item: MegaPackUiModel) {
            // The listener is replaced on every bind, so the click carries the sku of the item
            // being shown.
            itemView.findViewById<TextView>(R.id.buyButton)
                .setOnClickListener {
                    packAdapterClickListener.onBuyButtonClick(item.sku)
                }
        }

        override fun addItem(item: MegaPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            itemView.findViewById<TextView>(R.id.price).apply {
                text = item.price
                isSelected = true
            }
            manageMoreButtonClick(item.id, type)
            setupPackDescription(item)
            setupBuyButton(item)
        }
    }
}
