/*
 * Reports whether child fragment transactions can still be committed, true while child state is
 * unsaved.
 */
package app.ui.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    val canCommitFragments get() = !childFragmentManager.isStateSaved
}
