/*
 * Shows the shared conflict layout with the BPM-conflict title and summary. Tapping
 * addSongDialogConflict runs the callback given to newInstance and then dismisses the dialog.
 */
package pl.weldevo.drumloops.arrangement.creator.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ConflictBpmDialog : CustomDialogFragment() {

    var onClickListener: (() -> Unit)? = null

    private fun setTexts() {
        requireView().findViewById<TextView>(R.id.titleConflictDialog).text = getString(R.string.bpm_conflict)
        requireView().findViewById<TextView>(R.id.summaryConflictDialog).text = getString(R.string.bpm_conflict_summary)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_conflict, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTexts()
        requireView().findViewById<TextView>(R.id.addSongDialogConflict).setOnClickListener {
            // If the listener was never set, for example when the system re-creates the fragment
            // through its no-argument constructor, ?. skips the callback and the tap only
            // dismisses.
            onClickListener?.invoke()
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(listener: () -> Unit): ConflictBpmDialog {
            val fragment = ConflictBpmDialog()
            fragment.onClickListener = listener
            return fragment
        }
    }
}
