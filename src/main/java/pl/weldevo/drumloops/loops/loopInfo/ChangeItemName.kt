/*
 * Asks the user for a new loop name and hands it back through a callback. newInstance stores the
 * current and old names in the arguments and sets the listener. onViewCreated then fills the texts
 * and wires close, save, the divider colour and the keyboard. Saving rejects blank input with a
 * toast; otherwise it calls the listener and then dismisses. The old-name row appears only when an
 * old name is given and differs from the current one.
 */
package pl.weldevo.drumloops.loops.loopInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.extensions.showToast
import keyboard.ShowKeyboardRunnable
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ChangeItemName : CustomDialogFragment() {

    /**
     * The listener is a plain field set by newInstance, so a dialog the system recreates gets it
     * again from its host; the names travel in the fragment arguments.
     */
    var onEditClickListener: ((String) -> Unit)? = null
    /**
     * Without arguments both names read as empty, which setTexts treats as blank, so the old-name
     * row is hidden.
     */
    val currentLoopName: String get() = arguments?.getString(CURRENT_LOOP_NAME) ?: ""
    val oldLoopName: String get() = arguments?.getString(OLD_LOOP_NAME) ?: ""

    companion object {
        const val CURRENT_LOOP_NAME = "current_loop_name_change_name"
        const val OLD_LOOP_NAME = "old_loop_name_change_name"

        fun newInstance(
            onSaveChangeClick: ((String) -> Unit), currentLoopName: String, oldLoopName: String = ""
        ): ChangeItemName {
            val dialog = ChangeItemName()
            dialog.onEditClickListener = onSaveChangeClick
            val args = Bundle()
            args.putString(OLD_LOOP_NAME, oldLoopName)
            args.putString(CURRENT_LOOP_NAME, currentLoopName)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_change_loop_name, container, false)
    }

    private fun setOnClick() {
        requireView().findViewById<TextView>(R.id.editLoopNameTextViewChangeName).setOnClickListener {
            val newLoopName =
                requireView().findViewById<EditText>(R.id.newLoopNameEditTextChangeName).text.toString()
            // Whitespace-only input is rejected, but accepted names are passed on untrimmed: "
            // Beat " arrives with its spaces.
            if (newLoopName.isNotBlank()) {
                onEditClickListener?.invoke(newLoopName)
                // Allowing state loss lets the dialog close after the callback even if the host
                // has already saved its state.
                dismissAllowingStateLoss()
            } else context?.showToast(getString(R.string.name_cant_be_empty))
        }
    }

    private fun setTexts() {
        val oldLoopNameTextView = requireView().findViewById<TextView>(R.id.oldLoopNameTextViewChangeName)
        // Despite the id, this view shows the current name; the separate old-name view is handled
        // below.
        oldLoopNameTextView.text = currentLoopName

        // Old name "Loop 1" with current name "My beat" shows the row; equal names, or a blank old
        // name, hide it.
        if (oldLoopName.isNotBlank() && oldLoopName != currentLoopName) {
            requireView().findViewById<TextView>(R.id.oldLoopNameTxtViewChangeName).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.oldLoopNameTxtViewChangeName).text = oldLoopName
        } else {
            requireView().findViewById<TextView>(R.id.oldLoopNameTxtViewChangeName).visibility =
                View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated with no host to give the listener again, it could not save: it closes.
        if (onEditClickListener == null) return dismiss()
        setTexts()
        requireView().findViewById<TextView>(R.id.closeDialogTextView).setOnClickListener {
            dismiss()
        }
        setOnClick()

        // The accent colour is applied on every focus change, gaining or losing, and nothing here
        // resets it.
        requireView().findViewById<EditText>(R.id.newLoopNameEditTextChangeName).setOnFocusChangeListener { view, b ->
            requireView().findViewById<View>(R.id.newLoopNameDividerChangeName).setBackgroundColor(
                resources.getColor(
                    R.color.dialog_accent
                )
            )
        }
        val editText = requireView().findViewById<EditText>(R.id.newLoopNameEditTextChangeName)

        // Posting defers the keyboard request to a later main-thread pass, after the view has been
        // attached.
        editText.post(ShowKeyboardRunnable(editText))
    }
}
