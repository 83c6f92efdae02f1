/*
 * Saves the preview's current video wallpaper and reports the outcome by posting a State to the
 * view model's resultEvents. Code 1 carries a bundle with the storage path, title and uri, and
 * code 2 signals failure. It first tries the media uri stored on the item, and if the query finds
 * exactly one row it marks the item downloaded and reuses that row's file path. Otherwise it
 * clears the stored uri and copies the local video file through copyFileToStorage.
 */
package app.wallpaper.viewmodel

import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.wallpaper.model.State

class SaveVideoWallpaperContinuation(
    private val viewModel: PreviewViewModel
) {
    operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        // With no image item loaded, the method returns without posting anything, so observers get
        // no event.
        val imageItem = viewModel.imageLiveData.value ?: return

        try {
            if (imageItem.mediaUri != null) {
                context.contentResolver.query(
                    Uri.parse(imageItem.mediaUri),
                    null,
                    null,
                    null,
                    null
                ).use { cursor ->
                    // Log tag: prefix plus the simple class name of the calling frame
                    val className = Throwable().stackTrace[2].className
                    val simpleName = if (className != null) className.substring(className.lastIndexOf(".") + 1) else "null"
                    Log.d("WALL_kimetsulive#$simpleName", "saveWallpaper - cursor.count: ${cursor?.count} -- ${imageItem.mediaUri}")
                    // A null cursor or any row count other than exactly one is treated as a stale
                    // uri.
                    if (cursor != null && cursor.count == 1 && cursor.moveToFirst()) {
                        // Trường hợp đã copy video PUBLIC trước đó
                        viewModel.repository.setDownloaded(
                            imageId = imageItem.imageId,
                            downloaded = true
                        )
                        // The DATA column's absolute path is made relative by removing the
                        // "/storage/emulated/0/" prefix, so "/storage/emulated/0/Movies/a.mp4"
                        // becomes "Movies/a.mp4".
                        val path = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                        ).replace("/storage/emulated/0/", "")
                        viewModel.resultEvents.postValue(
                            State(1).apply {
                                bundle.putString("key_wallpaper_storage_path", path)
                                bundle.putString("key_wallpaper_title", imageItem.videoName + ".mp4")
                                bundle.putString("key_wallpaper_uri", imageItem.mediaUri)
                            })
                        return // Xử lý xong
                    } else {
                        // Clearing the stored uri means the next call skips the query, and this
                        // call then falls through to the copy path below.
                        viewModel.repository.setMediaUri(
                            imageId = imageItem.imageId,
                            mediaUri = null
                        )
                    }
                }
            }
            val path = viewModel.getVideoFile(context)
            // A missing video file reports the same failure as an empty copy result.
            if (path.exists()) {
                val saved = viewModel.copyFileToStorage(context, path, true)
                // An empty first value counts as a failed copy. The title and uri keys are added
                // only when the second value is non-empty, so a success may carry just the storage
                // path.
                if (saved.first.isNotEmpty()) {
                    viewModel.repository.setDownloaded(
                        imageId = imageItem.imageId,
                        downloaded = true
                    )
                    viewModel.resultEvents.postValue(
                        State(1).apply {
                            bundle.putString("key_wallpaper_storage_path", saved.first)
                            if (saved.second.isNotEmpty()) {
                                bundle.putString("key_wallpaper_title", imageItem.videoName + ".mp4")
                                bundle.putString("key_wallpaper_uri", saved.second)
                            }
                        })
                } else {
                    viewModel.resultEvents.postValue(State(2))
                }
            } else {
                viewModel.resultEvents.postValue(State(2))
            }
        } catch (e: Exception) {
            val className = Throwable().stackTrace[2].className
            val simpleName = if (className != null) className.substring(className.lastIndexOf(".") + 1) else "null"
            Log.e("WALL_kimetsulive#$simpleName", "saveWallpaper", e)
            // Exceptions from the query, the cursor reads, the repository calls or the copy all
            // end here and post the same failure code.
            viewModel.resultEvents.postValue(State(2))
        }
    }
}
