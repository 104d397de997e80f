/*
 * Binds basic packs into item_shop_basic rows: the name, the price, a buy button that reports the
 * pack's sku, and a row tap that reports its id with type "basic" to the listener.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel

class BasicPackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<BasicPackUiModel>() {

    override val layoutRes: Int = R.layout.item_shop_basic
    override val type: String = "basic"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BasicPackUiModel> {
        return BasicPackViewHolder(inflate(parent), packAdapterClickListener)
    }

    /**
     * An inner class, so that addItem can read the adapter's type.
     */
    inner class BasicPackViewHolder(
        itemView: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<BasicPackUiModel>(itemView) {

        override fun addItem(item: BasicPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            itemView.findViewById<TextView>(R.id.price).apply {
                text = item.price
                isSelected = true
            }
            manageMoreButtonClick(item.id, type)
            // Click listeners are set again on every bind, because a recycled row would otherwise
            // still report the previous pack.
            itemView.findViewById<TextView>(R.id.buyButton)
                .setOnClickListener { packAdapterClickListener.onBuyButtonClick(item.sku) }
        }
    }
}
