/*
 * Shows giga packs in a list: the adapter inflates item_shop_giga for each row, and an inner view
 * holder fills it with the pack name, price, one line per genre and the includes header, then
 * wires the more and buy buttons. The holder sends clicks to the PackAdapterClickListener that was
 * given to the adapter.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel

class GigaPackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<GigaPackUiModel>() {

    override val layoutRes: Int = R.layout.item_shop_giga
    /**
     * Passed with the item id to manageMoreButtonClick on each bind.
     */
    override val type: String = "giga "

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GigaPackUiModel> {
        return GigaPackViewHolder(inflate(parent), packAdapterClickListener)
    }

    inner class GigaPackViewHolder(
        itemView: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<GigaPackUiModel>(itemView) {

        private fun setupPackDescription(item: GigaPackUiModel) {
            // A rebound holder drops the lines of the item it showed before.
            itemView.findViewById<LinearLayout>(R.id.packDescLayout).removeAllViews()
            // Each genre entry adds one TextView, so three genres give three lines. The format
            // arguments are the count, looked up again through item.genres[genre], and then the
            // genre name.
            item.genres.forEach { (genre, amount) ->
                itemView.findViewById<LinearLayout>(R.id.packDescLayout)
                    .addView((LayoutInflater.from(itemView.context).inflate(R.layout.shop_giga_includes_item, null) as TextView)
                        .apply {
                            // Only a count of exactly 1 picks the singular string; 0 or 5 both
                            // pick the plural one.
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
            // If not every loop is available, the header uses its longer text and the extra
            // description is shown. Otherwise the description is hidden again, which also resets a
            // recycled row.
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
            // The listener is replaced on every bind, so a recycled holder reports the sku of the
            // item it shows now.
            itemView.findViewById<TextView>(R.id.buyButton)
                .setOnClickListener {
                    packAdapterClickListener.onBuyButtonClick(item.sku)
                }
        }

        override fun addItem(item: GigaPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            itemView.findViewById<TextView>(R.id.price).text = item.price
            // A TextView with marquee ellipsizing scrolls only while selected.
            itemView.findViewById<TextView>(R.id.price).isSelected = true
            manageMoreButtonClick(item.id, type)
            setupPackDescription(item)
            setupIncludeTitle(item)
            setupBuyButton(item)
        }
    }
}
