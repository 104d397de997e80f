package pl.weldevo.drumloops.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs: the window background is transparent, so each layout's own rounded
 * background is what shows.
 */
open class CustomDialogFragment : DialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
