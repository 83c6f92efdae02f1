/*
 * Saves the bitmap to an image cache file and, on success, launches the share on the main
 * dispatcher of the given scope. isSharing is false again when this returns, whichever branch ran.
 */
package app.wallpaper.viewmodel

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun PreviewViewModel.shareImageWallpaperCoroutine(externalScope: CoroutineScope) {
    isSharing = true

    val context = getApplication<Application>()

    val cacheFile = getImageCacheFile(context)

    if (saveBitmapToFile(context, cacheFile)) {
        externalScope.launch(Dispatchers.Main) {
            shareWallpaper(context, cacheFile, "image/jpg")
        }
    } else {
        isSharing = false
    }

    isSharing = false
}
