/*
 * Reads app settings from a private SharedPreferences file named after the package, through one
 * shared instance per process. Each getter supplies its own default when the key is absent, and
 * nothing here writes to the file.
 */
package app.data.dao

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        /**
         * Double-checked: the unlocked read skips the lock once set, and the second read inside
         * synchronized stops two racing threads from each building an instance. Later callers'
         * contexts are ignored.
         */
        fun getInstance(context: Context): AppPreferences {
            return instance ?: synchronized(this) {
                instance ?: AppPreferences(context).also { instance = it }
            }
        }
    }

    val prefs: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_preferences", Context.MODE_PRIVATE)
    private val imageContentVersions = emptyMap<String, Int>()

    fun isAutoWallpaperChangerEnabled(): Boolean = prefs.getBoolean("auto_wallpaper_changer", false)

    fun getWallpaperType(): Int = prefs.getInt("auto_wallpaper_type", 1)

    /**
     * imageContentVersions is empty, so the fallback is 0 for any key.
     */
    fun getImageContentVersion(key: String): Int = prefs.getInt(key, imageContentVersions[key] ?: 0)

    val imageTime: Long get() = prefs.getLong("key_image_time", 9691064090010L)

    val sortBy: Int get() = prefs.getInt("key_sort_by", 2)

    fun getTimeIntervalIndex(): Int = prefs.getInt("time_interval_index", 2)

    val isPaginationEnabled: Boolean get() = prefs.getBoolean("key_pagination", false)
}
