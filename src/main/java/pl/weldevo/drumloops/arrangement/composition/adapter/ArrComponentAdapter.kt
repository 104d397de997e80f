/*
 * Shows the loops of an arrangement as RecyclerView rows, highlights the row that is playing and
 * supports drag reordering. The owner sends data in through updateList, which refills the list and
 * stores the arrangement tempo shown on every row. It sends playback in through updateState, which
 * records the playing index and rebinds only the old and new rows. Each bind reads that shared
 * state to choose the playing or stopped look. Row clicks and popup-menu picks go back out through
 * the constructor callbacks with the adapter position, and after a drag updatePositions hands the
 * reordered list to onUpdateList.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.extensions.setTint

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop.ItemTouchHelperAdapter
import pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop.ItemTouchHelperViewHolder
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class ArrComponentAdapter(private val onPlayPauseClick: (position: Int) -> Unit,
                          private val onRemoveButtonClick: (position: Int) -> Unit,
                          private val onDuplicateClick: (arrLoop: LoopModel, position: Int) -> Unit,
                          private val onUpdateList: (arrLoopsList: MutableList<LoopModel>) -> Unit
) : RecyclerView.Adapter<ArrComponentAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * The adapter owns this list: updateList clears and refills it instead of keeping the caller's
     * list, and onItemMove reorders it in place.
     */
    private var arrLoopsList: MutableList<LoopModel> = mutableListOf()
    /**
     * Index of the row drawn as playing, or -1 when nothing plays, so no adapterPosition matches
     * it.
     */
    private var playingPosition: Int = -1
    /**
     * Last index passed to updateState while playing; it keeps that value after playback stops.
     */
    var rotatingIndex = 0
    /**
     * Row last marked as playing, kept so the next updateState can rebind it back to the stopped
     * look; -1 before any playback.
     */
    private var lastMarkedPosition = -1
    /**
     * Arrangement tempo shown on every row; -1 until the first updateList.
     */
    private var currentArrBpm = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_arrangement_component, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = arrLoopsList.size

    /**
     * Rebinding reads playingPosition and currentArrBpm at bind time, so every row reflects the
     * latest updateState and updateList.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.addItem(arrLoopsList[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder {

        /**
         * Each bind sets the text, then the playing or stopped style, then the listeners. The
         * listeners read adapterPosition when clicked rather than capturing the bind position, so
         * they report the row's place after any moves.
         */
        fun addItem(loop: LoopModel) {

            setItemData(loop)
            manageItemPlaying()
            setOnMenuButtonClick(loop)

            // The edit area and the play area both send the same play/pause callback.
            itemView.findViewById<View>(R.id.editArrClickThiefComponent).setOnClickListener {
                onPlayPauseClick(adapterPosition)
            }
            itemView.findViewById<View>(R.id.playClickThiefItemArrComponent).setOnClickListener {
                onPlayPauseClick(adapterPosition)
            }

        }

        private fun setItemData(model: LoopModel) {
            itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView).text = model.nameGivenByUser

            // For example, with currentArrBpm 120 and a loop whose baseBpm is 100, the line starts
            // "120 (100) • " followed by the measure and genre.
            itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView).text = "$currentArrBpm (${model.baseBpm}) • ${model.measure} • ${model.genre}"
        }

        private fun setOnMenuButtonClick(model: LoopModel) {
            itemView.findViewById<ImageView>(R.id.moreItemArrComponent).setOnClickListener {
                val popup = PopupMenu(itemView.context, itemView.findViewById<ImageView>(R.id.moreItemArrComponent))
                popup.inflate(R.menu.arr_composition_item_menu)
                // Returning true marks the item as handled, and unknown ids return false.
                // Duplicate passes the model captured at bind time together with the row's current
                // position.
                popup.setOnMenuItemClickListener { item ->
                    when (item?.itemId) {
                        R.id.menuRemove -> {
                            onRemoveButtonClick(adapterPosition)
                            true
                        }
                        R.id.menuDuplicate -> {
                            onDuplicateClick(model, adapterPosition)
                            true
                        }
                        else -> false
                    }
                }
                popup.show()
            }
        }

        /**
         * Holders are recycled, so this resets every view that setItemAsPlaying changes:
         * background, icon and its tint, ring, and text colours. Otherwise a reused row could keep
         * the playing look.
         */
        private fun setViewAsStopped() {

            itemView.findViewById<ImageView>(R.id.backgroundItemArrComponent).setImageResource(R.drawable.background_loop_tile)

            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArrComponent).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArrComponent).setImageResource(R.drawable.icn_play)
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArrComponent).setTint(R.color.white, PorterDuff.Mode.MULTIPLY)

            itemView.findViewById<ImageView>(R.id.moreItemArrComponent).setTint(R.color.white, PorterDuff.Mode.MULTIPLY)

            itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground).setImageResource(R.drawable.white_ring)

            itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.white_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.consistOfArrComponentItem).setTextColor(ContextCompat.getColor(itemView.context, R.color.white_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrComponentItem).setTextColor(ContextCompat.getColor(itemView.context, R.color.white_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        }

        /**
         * Applies the dark-on-light playing style with the stop icon and black ring. Unlike the
         * stopped path, the progress pie is left visible and its rotation is not reset.
         */
        private fun setItemAsPlaying() {
            itemView.findViewById<ImageView>(R.id.backgroundItemArrComponent).setImageResource(R.drawable.background_loop_tile_playing)

            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArrComponent).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArrComponent).setImageResource(R.drawable.icn_stop)
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArrComponent).setTint(R.color.itemLoopBackground, PorterDuff.Mode.MULTIPLY)

            itemView.findViewById<ImageView>(R.id.moreItemArrComponent).setTint(R.color.itemLoopBackground, PorterDuff.Mode.MULTIPLY)

            itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground).setImageResource(R.drawable.black_ring)

            itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.consistOfArrComponentItem).setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrComponentItem).setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
        }

        //resetuje czas na powiekszeniu jednego z itemów listy
        private fun resetProgressBar() {

            // Hides the pie and clears any rotation, so a recycled row starts from an unrotated
            // layout.
            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArrComponent).visibility = View.INVISIBLE
            itemView.findViewById<RelativeLayout>(R.id.layoutToRotateItemArrComponent).rotation = 0f
        }

        private fun manageItemPlaying() {
            // playingPosition is -1 while stopped, so every row then takes the stopped branch and
            // has its progress reset.
            if (adapterPosition == playingPosition) {
                setItemAsPlaying()
            } else {
                setViewAsStopped()
                resetProgressBar()
            }
        }

        /**
         * Tints the background while the row is being dragged; clearSelected removes that tint
         * when the drag ends.
         */
        override fun onItemSelected() {
            itemView.findViewById<ImageView>(R.id.backgroundItemArrComponent)
                .setColorFilter(ContextCompat.getColor(itemView.context, R.color.alphaTextColor))
        }

        override fun clearSelected() {
            itemView.findViewById<ImageView>(R.id.backgroundItemArrComponent).clearColorFilter()
        }
    }

    /**
     * Runs once per step of a drag. Removing the item and inserting it at toPosition moves it:
     * with A,B,C, moving from 0 to 2 gives B,C,A. Only the view is told here; the owner learns the
     * new order through updatePositions.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        }
        val prev = arrLoopsList.removeAt(fromPosition)
        arrLoopsList.add(toPosition, prev)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * The tempo is stored before notifyDataSetChanged so that the full rebind shows it on every
     * row.
     */
    fun updateList(list: List<LoopModel>, currentArrBpm: Int) {
        this.currentArrBpm = currentArrBpm
        arrLoopsList.clear()
        arrLoopsList.addAll(list)
        notifyDataSetChanged()
    }

    override fun updatePositions() {

        // Hands over the adapter's own mutable list rather than a copy, so later drags also change
        // the list the receiver holds.
        onUpdateList(arrLoopsList)
    }

    /**
     * While playing, the previous and new rows are both rebound. These rebinds run on a later
     * layout pass, so they see playingPosition as it is set below. For example, if row 2 was
     * marked and the index is now 3, row 3 draws as playing and row 2 as stopped. When playback
     * stops, only the last marked row is rebound, and lastMarkedPosition keeps its value.
     */
    fun updateState(isLoopPlaying: Boolean, rotatingIndex: Int) {

        if (isLoopPlaying) {
            this.rotatingIndex = rotatingIndex
            notifyItemChanged(lastMarkedPosition)
            notifyItemChanged(rotatingIndex)
            playingPosition = rotatingIndex
            lastMarkedPosition = rotatingIndex
        } else {
            playingPosition = -1

            notifyItemChanged(lastMarkedPosition)
        }
    }
}
