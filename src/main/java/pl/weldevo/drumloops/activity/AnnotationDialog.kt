/*
 * Inflates the dialog_annotation layout as the view of a CustomDialogFragment subclass that adds
 * no other behaviour.
 */
package pl.weldevo.drumloops.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class AnnotationDialog : CustomDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the framework adds a fragment's returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_annotation, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
