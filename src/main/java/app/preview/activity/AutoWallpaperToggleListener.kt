/*
 * Flips the auto-wallpaper switch on each click. The new state is saved under
 * "auto_wallpaper_changer" and pushed to the view model's isAutoEnabled. Then a periodic change is
 * either scheduled at the saved interval or canceled.
 */
package app.preview.activity

import android.app.Application
import android.view.View
import androidx.core.content.edit
import app.util.cancelWallpaperChange
import app.util.intervalMillis
import app.util.scheduleWallpaperChange
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity

class AutoWallpaperToggleListener(
    private val activity: AutoWallpaperChangerActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(activity.viewModel) {
            // A null isAutoEnabled gives false, so an unknown state turns the feature off rather
            // than on.
            val enabled = isAutoEnabled.value?.not() ?: false

            preferences.prefs.edit {
                putBoolean("auto_wallpaper_changer", enabled)
            }

            isAutoEnabled.value = enabled

            if (enabled) {
                scheduleWallpaperChange(
                    getApplication<Application>(),
                    intervalMillis(preferences.getTimeIntervalIndex())
                )
            } else {
                cancelWallpaperChange(getApplication<Application>())
            }
        }
    }

}
