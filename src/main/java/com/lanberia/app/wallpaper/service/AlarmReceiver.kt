/*
 * Handles the broadcasts that drive automatic wallpaper changes. Boot completion and package
 * replacement register the alarm again through setupAlarm, because a reboot clears registered
 * alarms. The alarm action starts setWallpaper on a background coroutine. setWallpaper checks the
 * changer preference, picks an image according to the wallpaper type, downloads it synchronously
 * through Glide, scales and crops it to the screen and sets it as the wallpaper. It then appends
 * the chosen image, with a timestamp, to log.txt in the app's files directory.
 */
package com.lanberia.app.wallpaper.service

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.WindowManager
import com.bumptech.glide.Glide
import app.data.dao.AppPreferences
import app.data.dao.Image
import app.data.dao.WallpaperRepository
import app.util.ACTION_ALARM
import app.util.logDebug
import app.util.setupAlarm
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlarmReceiver : BroadcastReceiver() {
    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        logDebug("onReceive - intent : $intent")
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                context.setupAlarm()
            }
            ACTION_ALARM -> {
                // onReceive returns right after the launch; the coroutine is not tied to the
                // receiver's lifetime.
                GlobalScope.launch(Dispatchers.Default) {
                    setWallpaper(context)
                }
            }
        }
    }

    private fun setWallpaper(context: Context) {
        logDebug("setWallpaper - thread: " + Thread.currentThread())

        val prefs = AppPreferences.getInstance(context)
        val repository = WallpaperRepository.getInstance(context)
        // When the changer is disabled the alarm does nothing, and no image is read.
        if (!prefs.isAutoWallpaperChangerEnabled()) return
        // The wallpaper type selects the source the image is taken from
        val image: Image? = when (prefs.getWallpaperType()) {
            // Types 1–3 take a random saved row of that type. Any other value gives no image, so
            // nothing is set.
            1 -> {
                // The row's id is looked up as an image id. A missing row or a missing image gives
                // null, and nothing is set.
                repository.database.autoWallpaperDao().getByIndex(1)?.let {
                    repository.database.imageDao().findById(it.id)
                }
            }
            2 -> {
                repository.database.autoWallpaperDao().getByIndex(2)?.let {
                    repository.database.imageDao().findById(it.id)
                }
            }
            // Type 3 rows hold categories: an image of it up to the stored image time.
            3 -> {
                repository.database.autoWallpaperDao().getByIndex(3)?.let {
                    repository.database.imageDao().findByCategoryAndTime(
                        it.id,
                        repository.preferences.imageTime
                    )
                }
            }
            else -> null
        }

        image?.let {
            logDebug("setWallpaper - image: $it")

            // getRealSize includes the system bars, so this is the full physical screen size in
            // the current orientation.
            val defaultDisplay = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val displaySize = Point()
            defaultDisplay.getRealSize(displaySize)

            val url = image.fullSizeUrl
            val outWidth = displaySize.x
            val outHeight = displaySize.y
            val startTime = System.currentTimeMillis()
            run {
                try {
                    logDebug("setWallpaper - url: $url - outWidth: $outWidth - outHeight: $outHeight - whichWallpaper: ${WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK}")
                    // submit().get() blocks this thread until the bitmap is ready. On a load
                    // failure or the 60-second default timeout it throws, and the catch below
                    // handles it.
                    val tempBitmap = Glide.with(context).asBitmap().load(url).submit().get()
                    if (tempBitmap != null) {
                        // Scale to the screen height, then crop the middle to 1.2x the screen width
                        val scaledBitmap = Bitmap.createScaledBitmap(
                            tempBitmap,
                            tempBitmap.width * outHeight / tempBitmap.height,
                            outHeight,
                            true
                        )
                        // When the scaled image is narrower than 1.2x the screen, delta clamps to
                        // 0 and the crop width below falls back to the whole scaled width, so the
                        // crop stays inside the bitmap.
                        val delta = max((scaledBitmap.width - outWidth * 1.2f) / 2, 0f).toInt()
                        logDebug("setWallpaper - delta: $delta - width: ${tempBitmap.width} - height: ${tempBitmap.height}")
                        val resultBitmap =
                            Bitmap.createBitmap(
                                scaledBitmap,
                                delta,
                                0,
                                min(scaledBitmap.width.toFloat(), outWidth * 1.2f).toInt(),
                                scaledBitmap.height,
                                null,
                                true
                            )
                        logDebug("setWallpaper - result - width: ${resultBitmap.width} - height: ${resultBitmap.height}")
                        // 2048 is only the starting buffer size; the buffer grows as JPEG data is
                        // written.
                        val outputStream = ByteArrayOutputStream(2048)
                        // If compress returns false, the wallpaper is left unchanged.
                        if (resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                            val byteArray = outputStream.toByteArray()
                            // The four-argument setStream, which sets home and lock screen
                            // together, exists from API 24; older versions use the one-argument
                            // form for the home wallpaper. The null rect means the whole image and
                            // true allows backup.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                WallpaperManager.getInstance(context)
                                    .setStream(ByteArrayInputStream(byteArray), null, true,
                                        WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
                            } else {
                                WallpaperManager.getInstance(context)
                                    .setStream(ByteArrayInputStream(byteArray))
                            }
                        }
                    } else {
                        return@run
                    }
                } catch (ex: Exception) {
                    // Index 2 is the frame two calls above setWallpaper; its simple class name,
                    // the part after the last dot, is appended to the log tag.
                    val element = Throwable().stackTrace[2]
                    Log.e("WALL_kimetsulive#" + element.className?.substringAfterLast("."), "setWallpaper", ex)
                }
                // This runs after success, failure or a caught exception, but return@run for a
                // null bitmap skips it.
                logDebug("setWallpaper - done - time: ${System.currentTimeMillis() - startTime}")
            }
            // The log entry is written whether or not setting the wallpaper succeeded.
            try {
                // hh with a gives a 12-hour clock with an AM/PM marker.
                val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault())
                val file = File(context.filesDir, "log.txt")
                if (!file.exists()) file.createNewFile()
                sdf.format(Date()).let {
                    val log = image.toString()
                    logDebug("writeLog - $it -- ${file.absolutePath}")
                    // Append mode keeps earlier entries. Each entry starts with a newline, so the
                    // file's first line is empty.
                    FileOutputStream(file, true).use { stream ->
                        stream.write("\n".toByteArray())
                        stream.write("$it - $log".toByteArray())
                    }
                }
            } catch (ex: Exception) {
                val element = Throwable().stackTrace[2]
                Log.e("WALL_kimetsulive#" + element.className?.substringAfterLast("."), "writeLog", ex)
            }
        }
    }
}
