/*
 * Runs as a suspend function of the preview view model. It posts 192 so the screen shows loading,
 * writes the bitmap to a cache file, copies that file to shared storage, and posts the outcome.
 * The copy returns a path and a uri, and an empty path means it failed.
 */
package app.wallpaper.viewmodel

import android.app.Application
import app.util.logDebug
import app.wallpaper.model.State

/**
 * Saves the full image to Pictures/<app name>/ (through MediaStore from Q on), marks the row
 * downloaded and posts State(1) with the saved path, or State(2) when it fails.
 */
suspend fun PreviewViewModel.downloadWallpaperJob() {
    val context = getApplication<Application>()
    resultEvents.postValue(State(192))

    val cacheFile = getImageCacheFile(context)
    // When writing the cache file fails, the copy is skipped and two empty strings stand for
    // failure, so both kinds of failure end in State(2).
    val saved = if (saveBitmapToFile(context, cacheFile)) copyFileToStorage(context, cacheFile, false) else Pair("", "")
    logDebug("downloadWallpaper - path: ${saved.first} - uri: ${saved.second}")

    if (saved.first.isNotEmpty()) {
        repository.setDownloaded(image.imageId, true)
        resultEvents.postValue(State(1).apply {
            bundle.putString("key_wallpaper_storage_path", saved.first)
            // The uri key is added only when the copy returned one, so readers have to allow for
            // it being absent.
            if (saved.second.isNotEmpty()) {
                bundle.putString("key_wallpaper_uri", saved.second)
            }
        })
    } else {
        resultEvents.postValue(State(2))
    }
}
