/*
 * Fills the credits screen's vertical RecyclerView with the drummers read through JsonProvider,
 * using CreditsAdapter for the rows and a SpaceItemDecoration between them.
 */
package pl.weldevo.drumloops.menu.credits

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.utils.customviews.SpaceItemDecoration
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.JsonProvider

class CreditsFragment : Fragment(R.layout.fragment_credits) {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecycler()
    }

    private fun setUpRecycler() {
        // Without an attached context nothing is set up and the list stays empty.
        context?.let { ctx ->
            val adapter = CreditsAdapter()
            // The drummer list is loaded on the calling thread before the adapter is attached.
            adapter.updateDrummersList(JsonProvider().getDrummers(ctx))
            requireView().findViewById<RecyclerView>(R.id.drummersRecyclerCredits).run {
                this.adapter = adapter
            }
            requireView().findViewById<RecyclerView>(R.id.drummersRecyclerCredits).run {
                layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
            }
            requireView().findViewById<RecyclerView>(R.id.drummersRecyclerCredits).addItemDecoration(SpaceItemDecoration(0, 1))
        }

    }
}
