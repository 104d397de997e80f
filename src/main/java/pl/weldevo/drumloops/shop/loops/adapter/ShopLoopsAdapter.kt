/*
 * Shows shop loops in a RecyclerView. Each row binds a LoopModel through ShopLoopViewHolder, which
 * applies the base class's helpers for loop data, the play/pause click, free-loop state, bought
 * state and playing state. updateState takes player state events and redraws only the rows whose
 * playing state changed.
 */
package pl.weldevo.drumloops.shop.loops.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class ShopLoopsAdapter(override val baseLoopsClickListener: BaseLoopsAdapter.BaseLoopsClickListener) :
    BaseLoopsAdapter<LoopModel>() {

override var itemBackground: Int = R.drawable.background_shop_loop_title
    /**
     * Position of the first loop that isPlayingLoop accepts, or -1 if there is none.
     */
    override fun getRotatingLoopIndex(): Int =
        loops.indexOfFirst { isPlayingLoop(it) }
    override val isShouldAnimate = true

 inner class ShopLoopViewHolder(view: View) : BaseLoopsViewHolder<LoopModel>(view) {
    override fun addItem(item: LoopModel) {
        baseSetLoopData(item)
        manageOnPlayPauseClick(item)
        manageAsFreeLoop()
        manageAsBought(item.isBought)
        manageItemPlaying(item)
    }
}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShopLoopViewHolder).apply {
          addItem(loops[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        return ShopLoopViewHolder(inflateLoopView(parent))
    }

    /**
     * The old row is refreshed before playingLoopId changes, and the new row after. So switching
     * from loop 3 to loop 7 redraws both rows, and stopping redraws only the old one. Here -1
     * means no loop is playing.
     */
    override fun updateState(loopPlayerStateModel: LoopPlayerStateModel) {
        val id = loopPlayerStateModel.currentLoopModel.loopId
        if (playingLoopId != -1)
        notifyItemChanged(getRotatingLoopIndex())
        if (loopPlayerStateModel.isPlaying.not()) {

            playingLoopId = -1
        }else{
            playingLoopId=id
        }
        if (playingLoopId != -1)

            notifyItemChanged(getRotatingLoopIndex())
    }

}
