/*
 * Fetches the remote config with Retrofit's synchronous execute and writes its fields to
 * preferences in one batch with apply. When the config's category version is above the stored one,
 * it asks for categories at that version.
 */
package app.wallpaper.viewmodel

import android.app.Application
import app.network.ApiClient
import app.network.WallpaperApi
import app.util.logDebug
import app.util.logError

class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Fetches the config and stores the values other code reads; newer categories are loaded
     * when category_version is above the stored one. A failed fetch leaves everything as it was.
     */
    suspend fun loadCategories() {
        val config = try {
            ApiClient.retrofit.create(WallpaperApi::class.java).fetchConfig().execute().body()
        } catch (e: Exception) {
            logError("loadConfig", e)
            // An exception becomes null, and so does a null body, which Retrofit gives for a
            // non-2xx response. ?: return then stops before anything is written.
            null
        } ?: return
        logDebug("loadConfig - $config")

        val editor = preferences.prefs.edit()
        // A null platform keeps the stored value, while the scalar fields below are always
        // overwritten.
        config.adsPlatform?.let { editor.putString("ads_platform", it) }
        editor.putLong("ads_limit_time", config.limitTime)
        editor.putBoolean("show_vote_dialog", config.isShowVoteDialog)
        editor.putLong("key_image_time", config.imageTime)
        // Each map entry becomes its own int preference under the config's key.
        config.imageContentVersion?.forEach { (key, version) -> editor.putInt(key, version) }
        editor.apply()

        // The stored version defaults to 0, so any positive version loads on the first run; a
        // version of 5 against a stored 5 loads nothing.
        if (config.categoryVersion > preferences.prefs.getInt("key_category_version", 0)) {
            // Calls the Int overload, not this method.
            loadCategories(config.categoryVersion)
        }
    }
}
