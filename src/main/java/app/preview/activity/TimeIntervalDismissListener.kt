/*
 * When the time-interval dropdown closes, focus is cleared from its text field.
 */
package app.preview.activity

import android.widget.AutoCompleteTextView
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity

class TimeIntervalDismissListener(
    private val activity: AutoWallpaperChangerActivity
) : AutoCompleteTextView.OnDismissListener {

    override fun onDismiss() {
        activity.binding.timeIntervalText.run {
            clearFocus()
        }
    }

}
