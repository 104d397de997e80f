/*
 * Shows arrangements as RecyclerView tiles and marks the one that is playing. updateList diffs the
 * new list against the current one, swaps the contents in place and dispatches the row changes.
 * updateState records the playing arrangement's id and refreshes the old and the new playing rows.
 * Binding compares each row's arrId with that id to pick the playing or stopped look. Taps on
 * play, edit and the popup menu go straight to the constructor callbacks, so the adapter never
 * changes playback or data itself.
 */
package pl.weldevo.drumloops.arrangement.list.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.extensions.provideArrData
import app.extensions.setTint
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView
import java.util.concurrent.TimeUnit

class ArrListAdapter(
    private val onPlayPause: (ArrangementModel) -> Unit,
    private val onDeleteArr: (ArrangementModel) -> Unit,
    private val onShowComponents: (ArrangementModel) -> Unit,
    private val onRenameButtonClick: (ArrangementModel) -> Unit
) : RecyclerView.Adapter<ArrListAdapter.ViewHolder>() {

    /**
     * Backing list, mutated in place rather than replaced; binding and the rotating-index lookups
     * read positions from it.
     */
    private var arrangementList: MutableList<ArrangementModel> = mutableListOf()
    /**
     * Id of the playing arrangement, or -1 when nothing plays.
     */
    private var playingArrId = -1

    override fun getItemCount(): Int {
        return arrangementList.size
    }

    fun updateList(list: List<ArrangementModel>) {
        // The callback gets arrangementList itself, not a copy, so the diff must be computed
        // before the clear below; clearing first would diff against an empty old list.
        val result = DiffUtil.calculateDiff(
            ArrListItemRecyclerDiffUtil(
                arrangementList,
                list
            )
        )
        arrangementList.clear()
        arrangementList.addAll(list)
        // Dispatched after the swap so the rows rebound by these updates read the new contents.
        result.dispatchUpdatesTo(this)
    }

    fun updateState(arrPlayerStateModel: ArrPlayerStateModel) {
        var arrId = arrPlayerStateModel.currentArr.arrId
        // The old row is refreshed before playingArrId changes, because rotatingIndex looks up
        // whatever id is current. Example: id 7 plays at index 2 and a state for id 9 at index 4
        // arrives: row 2 is refreshed while the id is still 7, then the id becomes 9 and row 4 is
        // refreshed.
        if (playingArrId != -1) {
            notifyItemChanged(rotatingIndex)
        }
        // A stopped state clears the playing id, so only the previous row redraws as stopped.
        if (!arrPlayerStateModel.isPlaying) {
            arrId = -1
        }
        playingArrId = arrId
        if (playingArrId != -1) {
            notifyItemChanged(rotatingIndex)
        }
    }

    /**
     * Linear scan for the row whose arrId equals playingArrId; returns -1 when no row matches.
     */
    private val rotatingIndex: Int
        get() {
            for (i in arrangementList.indices) {
                if (arrangementList[i].arrId == playingArrId) {
                    return i
                }
            }
            return -1
        }

    /**
     * Same lookup as rotatingIndex, readable from outside the adapter.
     */
    val rotatingLoopIndex: Int
        get() {
            for (i in arrangementList.indices) {
                if (arrangementList[i].arrId == playingArrId) {
                    return i
                }
            }
            return -1
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_arrangement, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.addItem(arrangementList[position])
    }


    /**
     * Inner so binding can read playingArrId and the adapter's callbacks.
     */
    inner class ViewHolder constructor(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Holders are recycled, so every bind resets both the look and the listeners; the
         * listeners capture this model, and skipping them would leave a tile acting on the
         * arrangement it showed before.
         */
        fun addItem(arrangementModel: ArrangementModel) {
            setItemData(arrangementModel)
            manageItemPlaying(arrangementModel)
            setOnMenuButtonClick(arrangementModel)
            setOnPlayButtonClick(arrangementModel)
            setOnEditButtonClick(arrangementModel)
        }

        private fun setOnEditButtonClick(model: ArrangementModel) {
            itemView.findViewById<View>(R.id.editArrClickThief)
                .setOnClickListener { onShowComponents(model) }
        }

        private fun setItemData(model: ArrangementModel) {
            itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView).text =
                model.name
            itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView).text =
                model.provideArrData()
            // Empty text for no loops, singular for one; for example 3 loops gives "3 loops".
            itemView.findViewById<AppCompatTextView>(R.id.consistOfArrItem).text =
                if (model.loops.isEmpty()) {
                    ""
                } else {
                    "${model.loops.count()} ${if (model.loops.count() == 1) "loop" else "loops"}"
                }
            // Splits the millisecond duration into hours, minutes and seconds left over. Example:
            // 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
            // "01:02:05". Hours are not capped, so 100 or more hours print three digits.
            itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrItem).text = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(model.duration),
                TimeUnit.MILLISECONDS.toMinutes(model.duration) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(model.duration)
                ),
                TimeUnit.MILLISECONDS.toSeconds(model.duration) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(model.duration)
                )
            )
        }

        private fun setOnMenuButtonClick(model: ArrangementModel) {
            itemView.findViewById<ImageView>(R.id.moreItemArr).setOnClickListener {
                // A new popup is built on each click, anchored to the more button.
                PopupMenu(itemView.context, itemView.findViewById<ImageView>(R.id.moreItemArr)).run {
                    inflate(R.menu.arr_menu)
                    setOnMenuItemClickListener {
                        // Returning true marks the menu item as handled; any other id returns
                        // false.
                        when (it?.itemId) {
                            R.id.menuRename -> {
                                onRenameButtonClick(model)
                                return@setOnMenuItemClickListener true
                            }
                            R.id.menuRemove -> {
                                onDeleteArr(model)
                                return@setOnMenuItemClickListener true
                            }
                            else -> return@setOnMenuItemClickListener false
                        }
                    }
                    show()
                }
            }
        }

        /**
         * Stopped rows also get their progress reset, because a recycled holder may still carry
         * the playing row's visible bar and rotation.
         */
        private fun manageItemPlaying(model: ArrangementModel) {
            if (model.arrId == playingArrId) {
                setItemAsPlaying()
            } else {
                setViewAsStopped()
                // Must run after setViewAsStopped, which makes the progress view visible; this
                // call hides it again.
                resetProgressBar()
            }
        }

        /**
         * Playing look: the playing background, a stop icon and dark tints and text in place of
         * the white ones used when stopped.
         */
        private fun setItemAsPlaying() {

            itemView.findViewById<ImageView>(R.id.backgroundItemArr)
                .setImageResource(R.drawable.background_loop_tile_playing)

            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArr).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArr)
                .setImageResource(R.drawable.icn_stop)

            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArr)
                .setTint(R.color.itemLoopBackground, PorterDuff.Mode.MULTIPLY)

            itemView.findViewById<ImageView>(R.id.moreItemArr)
                .setTint(R.color.itemLoopBackground, PorterDuff.Mode.MULTIPLY)

            itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground)
                .setImageResource(R.drawable.black_ring)

            itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.consistOfArrItem)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrItem)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
        }

        private fun setViewAsStopped() {
            // Loading an empty source clears the tile background
            Glide.with(itemView.context).load("").into(
                itemView.findViewById<ImageView>(R.id.backgroundItemArr)
            )
            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArr).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArr)
                .setImageResource(R.drawable.icn_play)
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemArr)
                .setTint(R.color.white, PorterDuff.Mode.MULTIPLY)
            itemView.findViewById<ImageView>(R.id.moreItemArr)
                .setTint(R.color.white, PorterDuff.Mode.MULTIPLY)
            itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground)
                .setImageResource(R.drawable.white_ring)

            itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<AppCompatTextView>(R.id.consistOfArrItem)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrItem)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        }

        /**
         * Hides the pie progress and sets the rotating layout back to 0 degrees so a reused view
         * starts unrotated.
         */
        private fun resetProgressBar() {
            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArr).visibility =
                View.INVISIBLE
            itemView.findViewById<RelativeLayout>(R.id.layoutToRotateItemArr).rotation =
                0f
        }

        /**
         * Only reports the tap; the tile's look changes when updateState is called with the new
         * player state.
         */
        private fun setOnPlayButtonClick(model: ArrangementModel) {
            itemView.findViewById<View>(R.id.playClickThiefItemArr)
                .setOnClickListener { onPlayPause(model) }
        }
    }
}
