package keyboard

import android.widget.EditText
import app.extensions.showKeyboard

/**
 * Focuses the edit text and shows the soft keyboard for it; posted so it runs once the view is attached.
 */
class ShowKeyboardRunnable(private val editText: EditText) : Runnable {
    override fun run() {
        editText.showKeyboard()
    }
}
