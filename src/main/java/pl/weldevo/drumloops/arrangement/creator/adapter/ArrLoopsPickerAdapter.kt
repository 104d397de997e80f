/*
 * Renders SelectableLoopModel rows in a RecyclerView for picking loops while building an
 * arrangement, using the inflation and binding helpers of BaseLoopsAdapter. Each row wires three
 * taps: the background goes to onLoopClick with the row's position, the progress circle goes to
 * play/pause on baseLoopsClickListener, and the star goes to onChangeFavourite. Selection lives in
 * each model's isSelected, so the caller updates it and rebinds.
 */
package pl.weldevo.drumloops.arrangement.creator.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.creator.SelectableLoopModel
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel

class ArrLoopsPickerAdapter(private val onChangeFavourite: (LoopModel) -> Unit,
                            private val onLoopClick: (SelectableLoopModel, Int) -> Unit,
                            override val baseLoopsClickListener: BaseLoopsAdapter.BaseLoopsClickListener
) : BaseLoopsAdapter<SelectableLoopModel>() {
    override var isShouldAnimate: Boolean = false
    /**
     * Returns -1 when no listed loop is playing, since indexOfFirst finds no match.
     */
    override fun getRotatingLoopIndex(): Int = loops.indexOfFirst { isPlayingLoop(it.loop) }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as ArrViewHolder).addItem(loops[position])
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ArrViewHolder(inflateLoopView(parent))

    inner class ArrViewHolder(view: View) : BaseLoopsViewHolder<SelectableLoopModel>(view) {
        private fun manageOnItemClicks(model: SelectableLoopModel) {
            with(itemView) {
                findViewById<ImageView>(R.id.backgroundItemLoopRecycler).setOnClickListener {
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // follows later moves. It is -1 (NO_POSITION) if the row is being removed.
                    onLoopClick(model, adapterPosition)
                }
                findViewById<ConstraintLayout>(R.id.circleProgressBarLayoutItemLoop).setOnClickListener {
                    baseLoopsClickListener.onPlayPauseLoopClick(model.loop)
                }
                findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler).setOnClickListener {
                    onChangeFavourite(model.loop)
                }
            }
        }

        override fun addItem(item: SelectableLoopModel) {
            baseSetLoopData(item.loop)
            val isLoopFree = item.loop.isFree
            manageFavouriteStarColor(item.loop)
            manageOnItemClicks(item)
            // Only free loops show their play state. Paid loops are forced to the stopped look and
            // marked as reward-ad loops, while the selection and latest-bought marks apply to
            // both.
            if (isLoopFree) {
                manageItemPlaying(item.loop)
                manageAsFreeLoop()
            } else {
                setItemAsStop()
                manageAsRewardAdLoop()
            }
            manageAsSelected(item.isSelected)
            manageItemLatestBought(item.loop)
        }
    }
}
