/*
 * Handles picking a time interval. The list position is stored as the field's tag, saved under
 * "time_interval_index" and published to the view model. It is then used to reschedule the
 * wallpaper change.
 */
package app.preview.activity

import android.app.Application
import android.view.View
import android.widget.AdapterView
import androidx.core.content.edit
import app.util.intervalMillis
import app.util.scheduleWallpaperChange
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity

class TimeIntervalItemClickListener(
    private val activity: AutoWallpaperChangerActivity
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val binding = activity.binding
        binding.timeIntervalText.run {
            tag = position
        }
        with(activity.viewModel) {
            preferences.prefs.edit {
                putInt("time_interval_index", position)
            }
            timeIntervalIndex.value = position
            // This is the same index the toggle passes to intervalMillis, so both paths give the
            // same interval for a given choice.
            scheduleWallpaperChange(getApplication<Application>(), intervalMillis(position))
        }
    }

}
