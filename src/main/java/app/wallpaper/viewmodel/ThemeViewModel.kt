/*
 * Stores the chosen night mode under key_theme and applies it at once through AppCompatDelegate,
 * so value must be one of its night-mode constants.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate

class ThemeViewModel(
    application: Application
) : BaseViewModel(application) {

    fun setTheme(
        value: Int
    ) {
        val editor = preferences.prefs.edit()
        editor.putInt("key_theme", value)
        editor.apply()

        AppCompatDelegate.setDefaultNightMode(value)
    }
}
