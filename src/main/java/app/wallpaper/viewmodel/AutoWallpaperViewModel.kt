/*
 * Exposes the auto-wallpaper settings as LiveData, each seeded once from preferences when the
 * model is built, and writes a changed wallpaper type back to preferences before posting it.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData

class AutoWallpaperViewModel(
    application: Application
) : BaseViewModel(application) {

    val isAutoEnabled: MutableLiveData<Boolean> = MutableLiveData(preferences.isAutoWallpaperChangerEnabled())

    val autoWallpaperType: MutableLiveData<Int> =
        MutableLiveData(preferences.getWallpaperType())

    val timeIntervalIndex: MutableLiveData<Int> = MutableLiveData(preferences.getTimeIntervalIndex())

    fun setAutoWallpaperType(
        value: Int
    ) {
        // The check reads the LiveData value, not the stored preference, so an unchanged type
        // skips both the write and the post.
        if (autoWallpaperType.value != value) {
            val editor = preferences.prefs.edit()
            editor.putInt("auto_wallpaper_type", value)
            editor.apply()

            autoWallpaperType.postValue(value)
        }
    }
}
