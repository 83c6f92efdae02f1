/*
 * Exposes downloaded images filtered by the preferred image time, passing 0 and Int.MAX_VALUE as
 * paging arguments.
 */
package app.wallpaper.viewmodel

import android.app.Application

class DownloadedPageViewModel(application: Application): BaseViewModel(application) {

    val downloadedImages = repository.database.imageDao().observeDownloadedPaged(preferences.imageTime, 0, Int.MAX_VALUE)

}
