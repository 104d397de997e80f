/*
 * Reuses the shared conflict layout, filling it with the text for a clash in both measure and BPM.
 * The confirm view calls the listener passed to newInstance, then closes the dialog.
 */
package pl.weldevo.drumloops.arrangement.creator.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ConflictMeasureAndBpmDialog : CustomDialogFragment() {

    var onClickListener: (() -> Unit)? = null

    private fun setTexts() {
        requireView().findViewById<TextView>(R.id.titleConflictDialog).text = getString(R.string.both_conflict)
        requireView().findViewById<TextView>(R.id.summaryConflictDialog).text = getString(R.string.both_conflict_summary)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_conflict, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTexts()
        requireView().findViewById<TextView>(R.id.addSongDialogConflict).setOnClickListener {
            // The listener is a plain field, not a fragment argument, so it is null after the
            // system re-creates the fragment. In that case the tap only dismisses.
            onClickListener?.invoke()
            // dismissAllowingStateLoss does not throw when the host's state is already saved; it
            // lets the dismissal go through anyway.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(listener: () -> Unit): ConflictMeasureAndBpmDialog {
            val fragment = ConflictMeasureAndBpmDialog()
            fragment.onClickListener = listener
            return fragment
        }
    }
}
