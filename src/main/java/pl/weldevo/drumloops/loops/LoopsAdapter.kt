/*
 * Shows a grid that mixes loop items with native ad items, choosing each row's view type from the
 * ordinal of its entry's nativeViewType. Loop rows are bound by LoopsViewHolder, which sets play,
 * favourite and free or paid state and passes taps on the star and the background to the two
 * constructor callbacks. Ad rows get their holder from FlavoursConst and are populated with either
 * the HMS or the GMS ad object, depending on the holder class. Ad views take their height from
 * screenHeight, so their size depends on which loop view was created most recently.
 */
package pl.weldevo.drumloops.loops

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.flavour.FlavoursConst
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.native_ads.NativeAdModel
import pl.weldevo.drumloops.native_ads.NativeGmsAdViewHolder
import pl.weldevo.drumloops.native_ads.NativeHmsAdViewHolder
import pl.weldevo.drumloops.native_ads.NativeViewType
import pl.weldevo.drumloops.native_ads.ViewTypeRecycler

class LoopsAdapter(
    val changeFavourite: ((LoopModel) -> Unit),
    val openLoopInfo: ((LoopModel) -> Unit),
    override val baseLoopsClickListener: BaseLoopsAdapter.BaseLoopsClickListener
) : BaseLoopsAdapter<ViewTypeRecycler>() {

    override val isShouldAnimate = true

    /**
     * Ad entries are skipped, so the result is the position of the first LoopModel being played,
     * or -1 when none is.
     */
    override fun getRotatingLoopIndex() = loops.indexOfFirst {
        if (it is LoopModel) {
            isPlayingLoop(it)
        } else {
            false
        }
    }


    /**
     * Holds the measured height in pixels of the most recently created loop item view, not a
     * screen size.
     */
    var screenHeight = 0


    // Ad items take the height measured from the last inflated loop item
    private fun setProperLayoutParamsForView(view: View) {
        // The cast needs the recycler to use a GridLayoutManager; inflating with the parent and
        // attachToRoot false gives the view params of that manager's type.
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        lp.height = screenHeight
        view.layoutParams = lp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NativeViewType.ListItem.ordinal -> {
                val view = inflateLoopView(parent)
                // The value is stored whenever a loop item is created, so ad views created before
                // any loop item get 0. The new view is not laid out yet, so it is measured here.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                // An UNSPECIFIED measure gives the content's natural height; for example, a loop
                // view that measures 240 px makes every later ad view 240 px tall.
                screenHeight = view.measuredHeight
                LoopsViewHolder(view)
            }
            else -> {
                // Any view type other than ListItem lands here, and this one layout is inflated
                // for every ad flavour.
                val adView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_native_gms_ad, parent, false)
                setProperLayoutParamsForView(adView)
                FlavoursConst.getNativeAdViewHolder(adView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return loops[position].nativeViewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder class decides the ad SDK: an HMS holder gets a NativeAd, any other holder is
        // cast to the GMS holder and gets a UnifiedNativeAd; a mismatched ad object throws
        // ClassCastException.
        when (getItemViewType(position)) {
            NativeViewType.ListItem.ordinal -> {
                holder as LoopsViewHolder
                holder.addItem(loops[position] as LoopModel)
            }
            else -> {
                if (holder is NativeHmsAdViewHolder) {
                    holder.populateNativeAdView(
                        holder.adView,
                        (loops[position] as NativeAdModel).nativeAd as NativeAd
                    )
                } else {
                    holder as NativeGmsAdViewHolder
                    holder.populateNativeAdView(
                        holder.adView,
                        (loops[position] as NativeAdModel).nativeAd as UnifiedNativeAd
                    )
                }
            }
        }
    }


    inner class LoopsViewHolder(view: View) :
        BaseLoopsViewHolder<LoopModel>(view) {

        /**
         * Click listeners are set again on each bind, so a recycled view always calls back with
         * the item it currently shows.
         */
        override fun addItem(item: LoopModel) {
            baseSetLoopData(item)

            val isFree = item.isFree

            manageFavouriteStarColor(item)
            manageOnPlayPauseClick(item)


            if (isFree) {
                manageItemPlaying(item)
                manageAsFreeLoop()
            } else {
                // Paid loops are always shown as stopped, whatever is playing.
                setItemAsStop()
                manageAsRewardAdLoop()
            }

            itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler).setOnClickListener {
                changeFavourite(item)
            }

            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler).setOnClickListener {
                openLoopInfo(item)
            }

            manageItemLatestBought(item)

        }

    }


}
