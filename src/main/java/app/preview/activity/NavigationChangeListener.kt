/*
 * Keeps MainActivity's pager in step with the bubble navigation bar. Each tab selection is logged,
 * then the pager moves to the same position with a smooth scroll.
 */
package app.preview.activity

import android.util.Log
import android.view.View
import com.gauravk.bubblenavigation.listener.IBubbleNavigationChangeListener
import com.lanberia.app.wallpaper.activity.MainActivity

class NavigationChangeListener(
    private val activity: MainActivity
) : IBubbleNavigationChangeListener {

    override fun onNavigationChanged(view: View?, position: Int) {
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "onNavigationChange - position: $position")

        // The tab position is used unchanged as the page index, so tab 2 shows page 2.
        activity.binding.pager.setCurrentItem(position, true)
    }

}
