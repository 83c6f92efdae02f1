/*
 * Keeps an ad config and a loader for each platform name, and sends interstitial and banner
 * requests to the loader stored under adPlatform. When adPlatform names no loader, both calls
 * return without doing anything. Every caller gets the same instance from getInstance, so its maps
 * and timing fields stay for the life of the process. The interstitial throttle compares the clock
 * with lastShownTime, which moves forward only after a show succeeds.
 */
package app.ads

import android.app.Activity

/**
 * Holds the ad config and loader of each platform by name and asks the chosen platform's loader
 * for ads. An interstitial is shown at most once per [limitTime] ms.
 */
class AdManager {
    val adConfigs = HashMap<String, Any>()
    val adLoaders = HashMap<String, UnityAdLoader>()
    /**
     * A name with no entry in adLoaders turns both show calls into no-ops.
     */
    var adPlatform = ""
    var limitTime = 0L
    // When the last interstitial was shown; 0 before the first.
    var lastShownTime = 0L

    /**
     * Shows the interstitial unless one was shown less than [limitTime] ago. With [reload] the next
     * one is loaded as soon as this one shows; else it is loaded when the next is asked for.
     */
    fun showInterstitial(activity: Activity, reload: Boolean): Boolean {
        val loader = adLoaders[adPlatform] ?: return false
        val now = System.currentTimeMillis()
        // With limitTime 60000 and a show at 1000, a call at 30000 gives 29000 < 60000 and is
        // refused without calling the loader, because || short-circuits. When the loader returns
        // false, lastShownTime stays as it was, so the next call may try again.
        if (now - lastShownTime < limitTime || !loader.showInterstitial(activity)) {
            return false
        }
        lastShownTime = now
        if (reload) {
            loader.loadInterstitial()
        }
        return true
    }

    /** Shows the banner of the platform, when it has a loader; [reload] loads a fresh one first. */
    fun checkAndShowBanner(activity: Activity, reload: Boolean) {
        val loader = adLoaders[adPlatform] ?: return
        if (reload) {
            loader.loadBanner()
        }
        loader.showBanner(activity)
    }

    companion object {
        /**
         * Created eagerly along with the class.
         */
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
