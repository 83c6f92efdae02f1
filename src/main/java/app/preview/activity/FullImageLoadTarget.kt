/*
 * Receives the full-size bitmap requested by PreviewImageTarget. On success it hides the loading
 * indicator and swaps the bitmap in 400 ms later through ShowBitmapRunnable. On failure it only
 * hides the indicator.
 */
package app.preview.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lanberia.app.wallpaper.activity.PreviewActivity

class FullImageLoadTarget(
    val activity: PreviewActivity
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadFullImage - onResourceReady")

        activity.hideLoading()
        // Posting through the image view runs the swap on the main thread. activity is public so
        // the runnable can reach it.
        activity.binding.imageView.postDelayed(
            ShowBitmapRunnable(this, resource),
            400
        )
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // ignored
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The preview stays, without the loading indicator over it.
        activity.hideLoading()
    }

}
