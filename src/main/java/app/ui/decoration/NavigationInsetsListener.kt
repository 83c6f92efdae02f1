/*
 * Keeps a placeholder navigation view as tall as the system window's bottom inset. The insets are
 * returned unchanged, so they still reach other views.
 */
package app.ui.decoration

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.lanberia.app.wallpaper.views.EmptyNavigationView

class NavigationInsetsListener(private val navigationView: EmptyNavigationView) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomNavigationHeight = navigationView.layoutParams.height
        // Only a positive inset that differs from the current height triggers a relayout; a zero
        // inset keeps the old height, and repeated equal insets do nothing.
        if (bottomNavigationHeight != insets.systemWindowInsetBottom && insets.systemWindowInsetBottom > 0) {
            navigationView.layoutParams.height = insets.systemWindowInsetBottom
            navigationView.requestLayout()
        }
        return insets
    }
}
