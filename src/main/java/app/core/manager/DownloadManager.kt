/*
 * Records the last activity passed to setActivity, held weakly, together with a downloading flag.
 * Callers share one instance, built lazily.
 */
package app.core.manager

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Knows the tracked activity that is in the foreground (held weakly, so it is not kept alive).
 */
class DownloadManager private constructor() {
    private var activity: WeakReference<Activity>? = null
    private var isDownloading = false

    fun setActivity(activity: Activity, isDownloading: Boolean) {
        this.activity = WeakReference(activity)
        this.isDownloading = isDownloading
    }

    companion object {
        @Volatile
        private var instance: DownloadManager? = null

        @JvmStatic
        fun getInstance(): DownloadManager {
            // The @Volatile field lets the fast path skip the lock, and the second check inside
            // synchronized stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: DownloadManager().also { instance = it }
            }
        }
    }
}
