package app.ui.paged

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base fragment whose content view is inflated from the given layout resource.
 */
abstract class LayoutIdFragment(
    @LayoutRes layoutId: Int,
) : Fragment(layoutId)
