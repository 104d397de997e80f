package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of packs of one kind; type names the kind for the pack's loops screen ("basic", "mega",
 * "giga ").
 */
abstract class BasePackAdapter<T> : RecyclerView.Adapter<BasePackAdapter.BaseViewHolder<T>>() {

    abstract val packAdapterClickListener: PackAdapterClickListener
    abstract val layoutRes: Int
    abstract val type: String

    private val packs: MutableList<T> = mutableListOf()

    fun inflate(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    override fun getItemCount() = packs.size

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.addItem(packs[position])

    fun updateList(list: List<T>) {
        packs.clear()
        packs.addAll(list)
        notifyDataSetChanged()
    }

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract val packAdapterClickListener: PackAdapterClickListener

        abstract fun addItem(item: T)

        open fun startItemAnimation() {}

        open fun clearItemAnimation() {}

        /**
         * A tap on the row opens the loops of the pack.
         */
        fun manageMoreButtonClick(id: Int, type: String) {
            itemView.setOnClickListener { packAdapterClickListener.onMoreButtonClick(id, type) }
        }
    }
}
