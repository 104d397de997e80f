/*
 * Base RecyclerView adapter that shows drum loops as tiles and marks the one currently playing.
 * The adapter keeps the item list, swaps it through DiffUtil, and stores the id of the playing
 * loop; updateState changes that id and asks for the affected rows to be redrawn. The inner view
 * holder base binds LoopModel fields into the shared item layout, then switches the tile between
 * its playing and stopped look, its ad, bought, selected and favourite states, and a rotation
 * animation timed from the loop's bpm. Subclasses supply the item list type, the animation switch,
 * the click listener, the index to refresh and each holder's addItem.
 */
package pl.weldevo.drumloops.loops

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.extensions.provideBpmString
import app.extensions.setTint

import kotlinx.android.synthetic.main.item_recycler_loop.view.*

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

abstract class BaseLoopsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val layoutRes = R.layout.item_recycler_loop
    /**
     * Changed in place by updateList, so it keeps the same list object for the adapter's lifetime.
     */
    var loops: MutableList<T> = mutableListOf()
    open var itemBackground = R.drawable.background_loop_tile
    var shouldHideGenre = false
    /**
     * -1 means no loop is playing; any other value is the loopId of the tile drawn as playing.
     */
    var playingLoopId = -1

    override fun getItemCount(): Int {
        return loops.size
    }

    fun inflateLoopView(parent: ViewGroup): View {
        return LayoutInflater
            .from(parent.context)
            .inflate(
                layoutRes,
                parent,
                false
            )
    }

    /**
     * Checked by both startLoopAnimation and stopAnimation, so tiles are either animated and
     * cleared or never touched.
     */
    abstract val isShouldAnimate: Boolean

    fun isPlayingLoop(loop: LoopModel): Boolean {
        return loop.loopId == playingLoopId
    }

    /**
     * The diff is calculated from the old contents before they are cleared; with the order
     * reversed it would compare against an empty list. Passing loops itself as newLoops would
     * empty the list, because clear runs before addAll.
     */
    fun updateList(newLoops: List<T>) {
        val diff = DiffUtil.calculateDiff(RecyclerDiffUtil(this.loops, newLoops))
        loops.clear()
        loops.addAll(newLoops)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * The holders use it to report play or pause taps and to save the playing item's position.
     */
    abstract val baseLoopsClickListener: BaseLoopsClickListener

    interface BaseLoopsClickListener {
        fun onPlayPauseLoopClick(loop: LoopModel)
        fun savePlayingLoopPosition(loopIndex: Int)
    }

    /**
     * Row that updateState redraws around a change of the playing loop.
     */
    abstract fun getRotatingLoopIndex(): Int

    /**
     * The first call to getRotatingLoopIndex runs while playingLoopId still holds the previous id,
     * and the second runs after it holds the new one. An index worked out from playingLoopId would
     * therefore redraw the old row and then the new one. Neither call is made while the id is -1.
     */
    open fun updateState(loopPlayerStateModel: LoopPlayerStateModel) {
        val loopId = loopPlayerStateModel.currentLoopModel.loopId
        if (playingLoopId != -1) {
            notifyItemChanged(getRotatingLoopIndex())
        }
        // A paused or stopped state stores -1, so the currently paused loop is not drawn as
        // playing.
        playingLoopId = if (loopPlayerStateModel.isPlaying) {
            loopId

        } else {
            -1
        }
        if (playingLoopId != -1) {
            notifyItemChanged(getRotatingLoopIndex())
        }


    }


    /**
     * Declared inner so holders can read the adapter's playingLoopId, shouldHideGenre,
     * itemBackground, isShouldAnimate and listener directly.
     */
    abstract inner class BaseLoopsViewHolder<I>(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun addItem(item: I)


        /**
         * The default name line appears only when the user has renamed the loop, for example name
         * "Rock 1" with nameGivenByUser "Intro". genreColor must be a string Color.parseColor
         * accepts, or it throws IllegalArgumentException.
         */
        fun baseSetLoopData(loop: LoopModel) {

            itemView.bpmLoopItemTextView.text =
                loop.provideBpmString()

            itemView.measureLoopItemTextView.text = loop.measure
            itemView.loopNameLoopItemTextView.text = loop.nameGivenByUser
            if (loop.name != loop.nameGivenByUser) {
                itemView.defaultLoopNameLoopItemTextView.visibility =
                    View.VISIBLE
                itemView.defaultLoopNameLoopItemTextView.text = loop.name
            } else {
                itemView.defaultLoopNameLoopItemTextView.visibility =
                    View.GONE
            }
            itemView.labelItemLoopRecycler.text = loop.genre
            itemView.labelItemLoopRecycler.background.setTint(
                Color.parseColor(
                    loop.genreColor
                )
            )
            // INVISIBLE hides the genre label but keeps its space, so the tile layout does not
            // shift.
            if (shouldHideGenre) {
                itemView.labelItemLoopRecycler.visibility =
                    View.INVISIBLE
            } else {
                itemView.labelItemLoopRecycler.visibility = View.VISIBLE
                itemView.labelItemLoopRecycler.background.setTint(
                    Color.parseColor(
                        loop.genreColor
                    )
                )
            }
        }

        /**
         * Converts bpm to beats per second and sets the animation duration to one beat. For
         * example, 120 bpm gives 2.0 Hz and a duration of 1000 / 2.0 = 500 ms. A bpm of 0 gives an
         * infinite quotient, which toLong turns into Long.MAX_VALUE.
         */
        private fun startLoopAnimation(loop: LoopModel) {
            if (isShouldAnimate) {
                // beats per second
                val loopBpmShouldBe =
                    (loop.baseBpm / 60.0)
                val loopBpmIs = (loop.currentBpm / 60.0)
                // currentBpm is used only when the loop is set not to use its default bpm;
                // otherwise baseBpm is used.
                val loopDurationHertz =
                    if (!loop.useDefaultBpm) loopBpmIs else loopBpmShouldBe
                //get duration based of loop's bpm (how many times per second to rotate 360 degrees)
                val loopDuration =
                    1000 / loopDurationHertz

                // One Animation object is reused by each holder, so the duration is reset on every
                // start to match the loop now bound.
                itemPlayingAnimation.duration =
                    loopDuration.toLong()

                itemView.startAnimation(
                    itemPlayingAnimation
                )
            }
        }

        /**
         * Loaded on first use and then kept for the life of this holder.
         */
        private val itemPlayingAnimation: Animation by lazy {
            AnimationUtils.loadAnimation(
                itemView.context,
                R.anim.loop_item_anim
            )
        }

        /**
         * Fades from fully opaque to transparent over 1500 ms, then reverses, and repeats without
         * end.
         */
        private fun getLatestBoughtItemAnimation(): AlphaAnimation {
            return AlphaAnimation(1.0f, 0.0f).apply {
                duration = 1500
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
        }

        /**
         * Returns the rotating layout to 0 degrees so a recycled tile does not keep the angle of
         * an earlier playing loop.
         */
        private fun resetProgressBar() {
            itemView.circleProgressBarRedBackgroundItemLoop.visibility =
                View.INVISIBLE
            //reset progress bar angle
            itemView.layoutToRotateItemLoopRecycler.rotation =
                0f
        }

        private fun stopAnimation() {
            if (isShouldAnimate) {
                itemView.clearAnimation()
            }
        }

        /**
         * Sets the text, icon and ring resources to their playing variants; setItemAsStop puts
         * back each one of them.
         */
        private fun setItemAsPlaying() {
            itemView.backgroundItemLoopRecycler.setImageResource(
                R.drawable.background_loop_tile_playing
            )
            itemView.circleProgressBarRedBackgroundItemLoop.visibility =
                View.VISIBLE


            itemView.playPauseButtonItemLoopRecycler.setImageResource(
                R.drawable.icn_stop
            )
            itemView.playPauseButtonItemLoopRecycler.setTint(
                R.color.itemLoopBackground,
                PorterDuff.Mode.MULTIPLY
            )
            itemView.circleProgressBarWhiteBackground.setImageResource(
                R.drawable.black_ring
            )

            itemView.loopNameLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.itemLoopBackground
                )
            )
            itemView.measureLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.itemLoopBackground
                )
            )
            itemView.bpmLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.itemLoopBackground
                )
            )
            itemView.defaultLoopNameLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.black_alpha_54
                )
            )
        }


        /**
         * Holders are recycled, so this must undo everything setItemAsPlaying changed. The
         * background uses itemBackground, which subclasses may override. It ends by stopping the
         * animation and resetting the progress ring.
         */
        fun setItemAsStop() {
            itemView.backgroundItemLoopRecycler.setImageResource(
                itemBackground
            )
            itemView.playPauseButtonItemLoopRecycler.setImageResource(
                R.drawable.icn_play
            )
            itemView.playPauseButtonItemLoopRecycler.setTint(
                R.color.white,
                PorterDuff.Mode.MULTIPLY
            )
            itemView.circleProgressBarWhiteBackground.setImageResource(
                R.drawable.white_ring
            )
            itemView.loopNameLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
            itemView.measureLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
            itemView.bpmLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
            itemView.defaultLoopNameLoopItemTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white_alpha_54
                )
            )

            stopAnimation()
            resetProgressBar()
        }

        /**
         * Restores the full alpha and dot progress bar that manageAsRewardAdLoop lowers or hides,
         * since a recycled holder may have shown an ad loop.
         */
        fun manageAsFreeLoop() {
            itemView.alpha = 1f
            itemView.dotProgressBarItemLoop.visibility = View.VISIBLE
        }

        fun manageAsRewardAdLoop() {
            itemView.backgroundItemLoopRecycler.setImageResource(
                R.drawable.background_rounded_small_all_corners
            )
            // The drawable is tinted after setImageResource, so the tint applies to the new
            // rounded background.
            itemView.backgroundItemLoopRecycler.drawable.setTint(
                itemView.context,
                R.color.transparentItemLoopBackground,
                PorterDuff.Mode.MULTIPLY
            )

            itemView.alpha = 0.7f
            itemView.playPauseButtonItemLoopRecycler.setImageResource(
                R.drawable.icn_ad
            )

            itemView.dotProgressBarItemLoop.visibility =
                View.GONE
        }


        /**
         * The star is always made visible. A favourite gets the filled icon with the accent tint.
         * Otherwise the color filter is cleared first and a new tint is applied: the dark item
         * colour when this free loop is playing, and white in every other case.
         */
        fun manageFavouriteStarColor(loop: LoopModel) {
            itemView.favouriteStarItemLoopRecycler.visibility =
                View.VISIBLE
            if (loop.isFavourite) {
                itemView.favouriteStarItemLoopRecycler.setImageResource(
                    R.drawable.icn_favourite_filled
                )
                itemView.favouriteStarItemLoopRecycler.setTint(
                    R.color.dialog_accent,
                    PorterDuff.Mode.MULTIPLY
                )

            } else {
                itemView.favouriteStarItemLoopRecycler.setImageResource(
                    R.drawable.icn_favourite_small
                )
                itemView.favouriteStarItemLoopRecycler.clearColorFilter()

                val color =
                    if (loop.loopId == playingLoopId && loop.isFree) {
                        R.color.itemLoopBackground
                    } else {
                        R.color.white
                    }
                itemView.favouriteStarItemLoopRecycler.setTint(
                    color,
                    PorterDuff.Mode.MULTIPLY
                )
            }

        }


        /**
         * Besides switching the look, saves the playing tile's adapterPosition through the
         * listener each time it is bound.
         */
        fun manageItemPlaying(loop: LoopModel) {
            if (loop.loopId == playingLoopId) {//if loop is playing
                setItemAsPlaying()
                startLoopAnimation(loop)
                baseLoopsClickListener.savePlayingLoopPosition(
                    adapterPosition
                )

            } else {
                setItemAsStop()
            }
        }


        fun manageItemLatestBought(loop: LoopModel) {
            if (loop.isLatestShopPurchase) {
                itemView.latestBoughtItemLabel.visibility =
                    View.VISIBLE
            } else {
                itemView.latestBoughtItemLabel.visibility =
                    View.INVISIBLE
            }
        }


        fun manageAsBought(loopIsBought: Boolean) {
            itemView.boughtMarkBackground.visibility = if (loopIsBought) View.VISIBLE else View.GONE
            itemView.boughtMark.visibility = if (loopIsBought) View.VISIBLE else View.GONE
        }

        fun manageAsSelected(loopIsSelected: Boolean) {
            itemView.markBackground.visibility = if (loopIsSelected) View.VISIBLE else View.GONE
        }

        /**
         * The click handler keeps the loop passed at bind time but reads adapterPosition when the
         * tap happens. This means the saved position follows any moves made since binding.
         */
        fun manageOnPlayPauseClick(loop: LoopModel) {
            itemView.circleProgressBarLayoutItemLoop.setOnClickListener {
                baseLoopsClickListener.savePlayingLoopPosition(
                    adapterPosition
                )
                baseLoopsClickListener.onPlayPauseLoopClick(loop)
            }

        }


    }

}
