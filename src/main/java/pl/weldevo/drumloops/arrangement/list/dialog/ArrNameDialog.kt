/*
 * Shows a dialog that asks for an arrangement name. It is built through newInstance with a
 * callback that receives the entered text. Once the view exists, onViewCreated wires the close,
 * save and focus handlers and opens the keyboard on the name field. Saving passes a non-blank name
 * to the callback and then dismisses the dialog. A blank name shows a toast and leaves the dialog
 * open.
 */
package pl.weldevo.drumloops.arrangement.list.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.extensions.showKeyboard
import app.extensions.showToast
import kotlinx.android.synthetic.main.dialog_set_arr_name.*
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ArrNameDialog : CustomDialogFragment() {

    /**
     * Set only by newInstance; because it is invoked through a safe call, no callback runs when it
     * was never set.
     */
    private var onEditClickListener: ((String) -> Unit)? = null

    private fun onSaveArrClick() {
        val arrName = arrEditTxtArrName.text.toString()

        // isNotBlank rejects empty and whitespace-only text, so "  " shows the toast; accepted
        // text reaches the callback untrimmed.
        if (arrName.isNotBlank()) {
            onEditClickListener?.invoke(arrName)
            // The name is delivered before the dialog closes, and allowing state loss lets it
            // dismiss even after state was saved.
            dismissAllowingStateLoss()
        } else {
            context?.showToast(getString(R.string.name_cant_be_empty))
        }
    }

    private fun setOnClicks() {
        closeDialogTextView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Any focus change, gained or lost, paints the divider with the accent colour; the context
        // is null-checked first.
        arrEditTxtArrName.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            context?.run {
                arrDividerArrName.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.dialog_accent
                    )
                )
            }
        }

        saveArrName.setOnClickListener {
            onSaveArrClick()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_set_arr_name,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClicks()
        arrEditTxtArrName.showKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        fun newInstance(onSaveChangeClick: (String) -> Unit): ArrNameDialog {
            val arrNameDialog = ArrNameDialog()
            arrNameDialog.onEditClickListener = onSaveChangeClick

            return arrNameDialog
        }
    }

}
