package app.wallpaper.viewmodel

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.dao.Image
import app.network.ApiClient
import app.network.WallpaperApi
import app.wallpaper.model.State
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanberia.app.wallpaper.kimetsu.live.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.math.round

class PreviewViewModel(application: Application, val image: Image) :
    BaseViewModel(application) {

    /**
     * LiveData from the image DAO keyed by image.imageId, so observers see this image's row again
     * after writes such as the favourite change made by setFavorite.
     */
    val imageLiveData = repository.database.imageDao().observeById(image.imageId)

    /**
     * Nothing in this class reads or writes this flag; its meaning is set by the callers that use
     * it.
     */
    var isSharing = false
    /**
     * Progress and outcome events for downloads. They are posted from background threads through
     * postValue, so observers receive them on the main thread and may see only the latest of
     * several rapid posts.
     */
    val resultEvents: MutableLiveData<State> = MutableLiveData()

    // Simple class name of the method two frames up; inlined so the frame count matches the call site
    @Suppress("NOTHING_TO_INLINE")
    private inline fun callerName(): String {
        val className = Throwable().stackTrace[2].className
        return if (className != null) {
            // Keeps the text after the last dot, e.g. "a.b.Foo" gives "Foo"; with no dot,
            // lastIndexOf returns -1 and the whole name is kept.
            className.substring(className.lastIndexOf(".") + 1)
        } else {
            "null"
        }
    }

    fun setFavorite(value: Boolean) {
        // The DAO write runs on the IO dispatcher off the main thread, and the current time is
        // stored with the new value.
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG + callerName(), "setFavorite - value: $value")
            repository.database.imageDao()
                .setFavourite(image.imageId, value, System.currentTimeMillis())
        }
    }

    fun setWallpaperWith(url: String, cropBound: RectF, outWidth: Int, outHeight: Int, which: Int) {
        // Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            setWallpaperCoroutine(url, cropBound, outWidth, outHeight, which)
        }
    }

    fun downloadVideo() {
        // Uses the IO dispatcher because downloadWallpaper blocks on a synchronous network call.
        viewModelScope.launch(Dispatchers.IO) {
            downloadWallpaper(image.videoUrl, true)
        }
    }

    fun getVideoFile(context: Context): File {

        // For example, videoName "intro" gives filesDir/videos/intro.mp4. writeResponseBody stores
        // videos at this same path, so callers can check it after a download.
        return File(context.filesDir, "videos/${image.videoName}.mp4")
    }


    /**
     * Blocking call that must run off the main thread. It posts State(192) first, then the
     * per-chunk events from writeResponseBody, then exactly one State(200) or State(300). It
     * returns true only when a body arrived and was written in full.
     */
    fun downloadWallpaper(urlString: String, isVideo: Boolean): Boolean {
        try {
            resultEvents.postValue(State(192))

            val wallpaperApi = ApiClient.retrofit.create(WallpaperApi::class.java)
            // execute() runs the request synchronously on the calling thread.
            val response = wallpaperApi.downloadImage(urlString).execute()
            val body = response.body()

            // Short-circuit: writeResponseBody runs only when a body exists, and a null body falls
            // through to the failure event.
            if (body != null && writeResponseBody(body, isVideo)) {
                resultEvents.postValue(State(200))
                return true
            }

        } catch (e: Exception) {
            Log.e(TAG + callerName(), "downloadWallpaper", e)
        }

        resultEvents.postValue(State(300))
        return false
    }

    @Throws(IOException::class)
    private fun writeResponseBody(body: ResponseBody, isVideo: Boolean): Boolean {
        val start = System.currentTimeMillis()
        val context = getApplication<Application>()

        // Videos go to internal files storage. Images go to the cache directory, which the system
        // may clear.
        val file = if (isVideo) getVideoFile(context) else getImageCacheFile(context)
        file.parentFile?.mkdirs()
        // Parent directories and the file are created before the try, so an IOException here
        // propagates to the caller, and downloadWallpaper catches it.
        file.createNewFile()

        try {
            // contentLength() is -1 when the server gives no length.
            val fileSize = body.contentLength()
            var fileSizeDownloaded: Long = 0

            val inputStream: InputStream = body.byteStream()
            inputStream.use {
                val outputStream: OutputStream = FileOutputStream(file)
                outputStream.use {
                    val data = ByteArray(4096)
                    var count: Int
                    // also assigns count before the comparison; read returns -1 at end of stream.
                    while (inputStream.read(data).also { count = it } != -1) {
                        outputStream.write(data, 0, count)
                        fileSizeDownloaded = fileSizeDownloaded + count

                        // Each chunk posts a progress event. For example, 2048 of 8192 bytes gives
                        // round(25.0) = 25. An unknown length (-1) posts no percent.
                        val state = State(192)
                        if (fileSize > 0) state.bundle.putInt(
                            "key_download_percent",
                            round(100f.times(fileSizeDownloaded).div(fileSize)).toInt()
                        )
                        resultEvents.postValue(state)
                    }

                    outputStream.flush()
                }
            }

            Log.d(
                TAG + callerName(),
                "writeResponseBody - finish:: ${System.currentTimeMillis() - start}"
            )
            return true
        } catch (e: Exception) {
            Log.e(TAG + callerName(), "writeResponseBodyToDisk", e)
            e.printStackTrace()
            // Removes the partial file, so no truncated file stays at the path getVideoFile or
            // getImageCacheFile returns.
            file.deleteRecursively()
        }
        return false
    }

    fun saveBitmapToFile(context: Context, file: File): Boolean {
        try {
            // submit().get() blocks for up to the 60-second timeout, so this must run off the main
            // thread. PREFER_RGB_565 decodes at 16 bits per pixel where possible.
            val bitmap = Glide.with(context).asBitmap().load(image.fullSizeUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .priority(Priority.IMMEDIATE)
                .format(DecodeFormat.PREFER_RGB_565)
                .timeout(60 * 1000)
                .submit()
                .get()

            // The whole parent directory is deleted, so any other files in it are removed before
            // it is recreated.
            file.parentFile?.deleteRecursively()
            file.parentFile?.mkdirs()

            if (bitmap == null) {
                // save web image
                return downloadWallpaper(image.fullSizeUrl, false)
            }

            try {
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }

                return true
            } catch (e: Exception) {
                Log.e(TAG + callerName(), "createImageFile", e)
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Also catches Glide failures raised from get(), such as a timeout.
            Log.e(TAG + callerName(), "createImageFile1", e)
        }
        return false
    }

    fun getImageCacheFile(context: Context): File {
        // An imageId ending in "." gets no extension, e.g. "abc" gives images/abc.jpg and "abc."
        // stays "abc.".
        val ext = if (image.imageId.endsWith(".")) {
            ""
        } else {
            ".jpg"
        }
        return File(context.cacheDir, "images/${image.imageId}$ext")
    }

    fun shareWallpaper(context: Context, file: File, mimeType: String) {
        try {
            // A missing file makes this method do nothing.
            if (file.exists()) {

                // The authority must match a FileProvider declared in the manifest. The read-grant
                // flag added below lets the receiving app open this private file.
                val fileUri =
                    FileProvider.getUriForFile(
                        context,
                        "com.example.app.wallpaper.kimetsu.live.fileprovider",
                        file
                    )
                val shareIntent: Intent =
                    ShareCompat.IntentBuilder(context).setStream(fileUri).setType(mimeType)
                        .intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val title = "share"
                val chooser = Intent.createChooser(shareIntent, title)
                // NEW_TASK is needed because the context may not be an Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
            }
        } catch (e: Exception) {
            Log.e(TAG + callerName(), "shareWallpaper", e)
        }
    }

    /**
     * Returns the display path under dir/appName and a content URI string. The URI string is empty
     * on older releases and on failure; when MediaStore insert returns null, both values are
     * empty.
     */
    fun copyFileToStorage(
        context: Context,
        file: File,
        isVideo: Boolean
    ): Pair<String, String> {

        Log.d(TAG + callerName(), "copyFileToStorage - name: ${file.name}")

        val appName = context.getString(R.string.app_name)
        var output: String
        var uriString: String
        val dir = if (isVideo) {
            Environment.DIRECTORY_MOVIES
        } else {
            Environment.DIRECTORY_PICTURES
        }
        try {
            // From Android Q, MediaStore is used with RELATIVE_PATH, a column that exists only
            // from Q on. FileUtils.copy also requires API 29, which this branch guarantees.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val collection = if (isVideo) {
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                } else {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }

                val details = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "$dir/$appName/")
                }

                val uri = context.contentResolver.insert(collection, details)
                    ?: return Pair("", "")

                // A null output stream skips the copy, but the URI is still saved below.
                context.contentResolver.openOutputStream(uri)?.use { os ->
                    FileInputStream(file).use { source -> FileUtils.copy(source, os) }
                }

                // Stores the MediaStore URI against this image through the repository.
                repository.setMediaUri(image.imageId, uri.toString())
                output = "$dir/$appName/${file.name}"
                uriString = uri.toString()

            } else {
                val target =
                    File(Environment.getExternalStoragePublicDirectory(dir), "$appName/${file.name}")
                target.parentFile?.mkdirs()
                output = "$dir/$appName/${file.name}"

                if (target.exists()) {
                    // The old file is removed so the copy below replaces it.
                    target.delete()
                }

                // Copy all bytes from the input stream to the output stream
                val inputStream = FileInputStream(file)

                inputStream.use { input ->
                    FileOutputStream(target).use { output ->
                        val buf = ByteArray(1024)
                        var bytesRead: Int
                        // Stops when read returns -1 at end of stream.
                        while (input.read(buf).also { bytesRead = it } > 0) {
                            output.write(buf, 0, bytesRead)
                        }
                    }
                }

                // The scan registers the copied file with the media provider so gallery apps list
                // it; the completion callback does nothing.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(target.absolutePath),
                    null
                ) { _, _ ->
                }

                uriString = ""
            }
        } catch (e: Exception) {
            Log.e(TAG + callerName(), "copyFileToStorage", e)
            // Failure still reports the intended path, with an empty URI.
            output = "$dir/$appName/${file.name}"
            uriString = ""
        }

        return Pair(output, uriString)
    }

    companion object {
        private const val TAG = "WALL_kimetsulive#"
    }
}
