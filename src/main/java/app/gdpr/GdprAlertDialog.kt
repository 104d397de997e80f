package app.gdpr

import android.content.Context
import androidx.appcompat.app.AlertDialog
import pl.weldevo.drumloops.R

/**
 * The consent step: asks whether ads may be personalised. The answer goes to the handler set for
 * it, and the dialog cannot be dismissed without one.
 */
class GdprAlertDialog(private val context: Context) : GdprDialog {

    private var onAccept: () -> Unit = {}
    private var onDecline: () -> Unit = {}
    private var dialog: AlertDialog? = null

    override fun show() {
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.gdpr_title)
            .setMessage(R.string.gdpr_message)
            .setCancelable(false)
            .setPositiveButton(R.string.gdpr_accept) { _, _ -> onAccept() }
            .setNegativeButton(R.string.gdpr_decline) { _, _ -> onDecline() }
            .show()
    }

    override fun setOnAccept(func: () -> Unit) {
        onAccept = func
    }

    override fun setOnDecline(func: () -> Unit) {
        onDecline = func
    }

    override fun hide() {
        dialog?.dismiss()
    }
}
