package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.util.AppPreferences

class AutoWallpaperViewModel(
    application: Application
) : BaseViewModel(application) {

    /**
     * Initial values are read once from preferences when the view model is built.
     */
    val isAutoEnabled: MutableLiveData<Boolean> = MutableLiveData(AppPreferences.isAutoEnabled())

    val autoWallpaperType: MutableLiveData<Int> =
        MutableLiveData(AppPreferences.autoWallpaperType())

    val themeMode: MutableLiveData<Int> = MutableLiveData(AppPreferences.themeMode())

    fun setAutoWallpaperType(
        value: Int
    ) {
        // Skips the preference write and LiveData update when unchanged, so observers are not
        // re-notified.
        if (autoWallpaperType.value != value) {
            val editor = AppPreferences.sharedPreferences.edit()
            editor.putInt("auto_wallpaper_type", value)
            editor.apply()

            autoWallpaperType.j(value)
        }
    }
}
