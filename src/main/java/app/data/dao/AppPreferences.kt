package app.data.dao

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        /**
         * The volatile read skips the lock once set. The recheck inside stops two threads each
         * building one. Only the first caller's context is used.
         */
        fun getInstance(context: Context): AppPreferences {
            return instance ?: synchronized(this) {
                instance ?: AppPreferences(context).also { instance = it }
            }
        }
    }

    /**
     * Matches the default shared preferences file name.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_preferences", Context.MODE_PRIVATE)

    fun isAutoWallpaperChangerEnabled(): Boolean = prefs.getBoolean("auto_wallpaper_changer", false)

    fun getWallpaperType(): Int = prefs.getInt("auto_wallpaper_type", 1)

    /**
     * A stored value wins. Otherwise the imageContentVersions entry is used, else 0.
     */
    fun getImageContentVersion(key: String): Int = prefs.getInt(key, imageContentVersions[key] ?: 0)

    fun getImageTime(): Long = prefs.getLong("key_image_time", 9691064090010L)

    fun getSortBy(): Int = prefs.getInt("key_sort_by", 2)

    fun getTimeIntervalIndex(): Int = prefs.getInt("time_interval_index", 2)

    fun isPaginationEnabled(): Boolean = prefs.getBoolean("key_pagination", false)
}
