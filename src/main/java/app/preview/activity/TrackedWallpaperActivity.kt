/*
 * Registers each subclass activity with the shared DownloadManager on every resume, after the base
 * onResume.
 */
package app.preview.activity

import app.core.manager.DownloadManager

abstract class TrackedWallpaperActivity : BaseWallpaperActivity() {

    override fun onResume() {
        super.onResume()
        DownloadManager.getInstance().setActivity(this, false)
    }

}
