/*
 * Lists the drummers on the credits screen, one row per DrummerModel showing name, summary and a
 * photo that Glide loads from the drummers folder in the app assets. The adapter keeps its own
 * copy of the list, filled by updateDrummersList. Each bind passes the row's model plus whether it
 * is the final row, so that the divider under the last entry is hidden.
 */
package pl.weldevo.drumloops.menu.credits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import pl.weldevo.drumloops.R

class CreditsAdapter : RecyclerView.Adapter<CreditsAdapter.CreditsViewHolder>() {

    private val drummers = ArrayList<DrummerModel>()

    class CreditsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun addItem(drummerModel: DrummerModel, isLast: Boolean) {

            itemView.findViewById<TextView>(R.id.itemDrummerName).text = drummerModel.name
            itemView.findViewById<TextView>(R.id.itemDrummerSummary).text = drummerModel.summary


            Glide.with(itemView.context)
                .load("file:///android_asset/drummers/${drummerModel.photo}")
                .centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.itemDrummerPhoto))

            // Both branches set visibility because holders are recycled; with 3 drummers only
            // position 2 hides its divider.
            if (isLast) {
                itemView.findViewById<View>(R.id.drummerDivider).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.drummerDivider).visibility = View.VISIBLE
            }

        }
    }

    override fun getItemCount(): Int {
        return drummers.size
    }

    fun updateDrummersList(drummers: List<DrummerModel>) {
        this.drummers.clear()
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.drummers.addAll(drummers)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CreditsViewHolder, position: Int) {
        holder.addItem(drummers[position], (position == drummers.size - 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditsViewHolder {
        return CreditsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_drummer, parent, false)
        )
    }


}
