/*
 * Shows a delete confirmation dialog whose confirm button runs a callback given to newInstance and
 * then closes the dialog.
 */
package pl.weldevo.drumloops.arrangement.list.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.dialog_delete.*
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class DeleteDialog : CustomDialogFragment() {

    /**
     * Kept as a plain field, not in the fragment arguments, so it exists only on the instance that
     * newInstance builds.
     */
    private var onClickListener: (() -> Unit)? = null

    companion object {
        fun newInstance(listener: () -> Unit): DeleteDialog {
            val deleteDialog = DeleteDialog()
            deleteDialog.onClickListener = listener

            return deleteDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_delete,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deleteButtonDeleteDialog.setOnClickListener {
            // The callback runs before dismissal; if none was set, the button only closes the
            // dialog.
            onClickListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
