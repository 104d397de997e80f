/*
 * Supplies ViewPager pages of promoted-app icons, one for each MoreAppsModel in listItems. Each
 * page view is inflated, given the asset icon named after its package, added to the container and
 * returned as the page key. Because the key is the view itself, isViewFromObject matches on the
 * view and destroyItem removes that same view. A tap passes the package and name to
 * openPromoteAdsDialog, except for one package, which goes straight to the store.
 */
package pl.weldevo.drumloops.promotedads

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import app.extensions.openMarketLink
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.moreapps.MoreAppsModel

class PromoteAdsPagerAdapter(
    private val activity: Activity,
    private val listItems: List<MoreAppsModel>,
    private val openPromoteAdsDialog: (String, String) -> Unit
) : PagerAdapter() {

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = listItems.size

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_view_pager_promote_icon, null)

        listItems[position].let {
            Glide.with(activity)
                .load("file:///android_asset/moreapps/" + it.packageName + ".png")
                .into(view.findViewById<ImageView>(R.id.imageAds))
        }

        view.tag = position

        onItemClick(view, listItems[position])
        container.addView(view)
        return view
    }

    // One promoted app opens its store page directly instead of the preview dialog
    private fun onItemClick(view: View, listItem: MoreAppsModel) {
        view.setOnClickListener {
            if (listItem.packageName == "pl.weldevo.muso") {
                activity.openMarketLink(listItem.packageName)
            } else {
                openPromoteAdsDialog(listItem.packageName, listItem.name)
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
