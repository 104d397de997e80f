/*
 * Wraps a lookup of VolumeSharedViewModel as a callable. It stores the owner, optional qualifier
 * and optional parameter supplier, and hands them to getViewModel each time invoke runs.
 */
package pl.weldevo.drumloops.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.extensions.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

class VolumeSharedViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {

    /**
     * Each call passes the stored owner, qualifier and parameter supplier to getViewModel for
     * VolumeSharedViewModel.
     */
    override fun invoke(): ViewModel {
        // The declared return type is ViewModel, so callers cast the result to
        // VolumeSharedViewModel.
        return owner.getViewModel(
            VolumeSharedViewModel::class,
            qualifier,
            parameters
        )
    }
}
