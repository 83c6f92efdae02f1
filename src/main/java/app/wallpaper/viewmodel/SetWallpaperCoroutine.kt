/*
 * Loads the image from the url through Glide, widens the crop sideways, scales it to the output
 * height and writes it as a JPEG to the system wallpaper, reporting progress through resultEvents.
 * State(20) is posted first. State(22) follows if the outer result flag stays true, and State(21)
 * follows after a bad crop or any exception. The Glide get call blocks the calling thread until
 * the bitmap has loaded.
 */
package app.wallpaper.viewmodel

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.Log
import app.util.callerTag
import app.util.logDebug
import app.util.logError
import app.wallpaper.model.State
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

suspend fun PreviewViewModel.setWallpaperCoroutine(
    url: String,
    cropBound: RectF,
    outWidth: Int,
    outHeight: Int,
    which: Int
) {
    val context = getApplication<Application>()
    resultEvents.postValue(State(20))

    val time = System.currentTimeMillis()

    var result = true

    // A bad crop leaves without logging the elapsed time.
    run setWallpaper@{
        try {
            if (cropBound.width() <= 0 || cropBound.height() <= 0) {
                logError("setWallpaper - crop has bad values for full size image")
                result = false
                return@setWallpaper
            } else {
                logDebug("setWallpaper - url: $url" +
                        " - cropBound: $cropBound" +
                        " - outWidth: $outWidth" +
                        " - outHeight: $outHeight" +
                        " - whichWallpaper: $which")

                val target = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                val image = target.get()

                val trueCrop = Rect()

                cropBound.roundOut(trueCrop)

                // Pads each side by a tenth of the output width, scaled into source pixels. For
                // example, outWidth 1080, outHeight 1920 and a crop 1920 high give dx = 1080 × 0.2
                // × 1 / 2 = 108.
                val dx = (outWidth * 0.20000005f * (cropBound.height() / outHeight) / 2f).toInt()

                trueCrop.left -= dx
                // The clamps keep the widened crop inside the bitmap, because createBitmap throws
                // for bounds outside it. The top and bottom keep their rounded values.
                trueCrop.left = max(trueCrop.left, 0)

                trueCrop.right += dx
                trueCrop.right = min(trueCrop.right, image.width)

                logDebug("setWallpaper - roundedTrueCrop: $trueCrop" +
                        " - width: ${image.width}" +
                        " - height: ${image.height}")

                val extracted = Bitmap.createBitmap(image, trueCrop.left, trueCrop.top, trueCrop.width(), trueCrop.height(), null, true)
                // This keeps the crop's aspect ratio at outHeight using integer math. For example,
                // a 1296 by 1920 crop with outHeight 1920 gives a width of 1296.
                val result = Bitmap.createScaledBitmap(extracted, (trueCrop.width() * outHeight) / trueCrop.height(), outHeight, true)

                logDebug("setWallpaper - result - width: ${result.width} - height: ${result.height}")
                ByteArrayOutputStream(2048).run {
                    // No wallpaper is written when compress returns false.
                    if (result.compress(Bitmap.CompressFormat.JPEG, 90, this)) {

                        val byteArray = toByteArray()

                        // From API 24, the which flags choose the target screen and allowBackup is
                        // true. Older versions set the stream with the defaults.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            WallpaperManager.getInstance(context)
                                .setStream(byteArray.inputStream(), null, true, which)
                        } else {
                            WallpaperManager.getInstance(context).setStream(byteArray.inputStream())
                        }
                    }
                }
                // The full bitmap goes back to Glide once the wallpaper is written.
                Glide.with(context).clear(target)
            }
        } catch (exception: Exception) {
            // Any exception, including a failed load from get, ends up here and marks the run as
            // failed.
            Log.e("WALL_kimetsulive#" + callerTag(), "setWallpaper", exception)
            result = false
        }

        logDebug("setWallpaper - done - time: ${System.currentTimeMillis() - time}")
    }

    if (result) {
        resultEvents.postValue(State(22))
    } else {
        resultEvents.postValue(State(21))
    }
}
