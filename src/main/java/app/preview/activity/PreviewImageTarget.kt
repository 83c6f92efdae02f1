/*
 * First stage of the preview chain. When the thumbnail bitmap arrives, it is shown at once with
 * the enter transition and a loading indicator. Then the full-size image is requested for
 * FullImageLoadTarget.
 */
package app.preview.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lanberia.app.wallpaper.glide.GlideApp
import com.lanberia.app.wallpaper.activity.PreviewActivity

class PreviewImageTarget(
    private val activity: PreviewActivity
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadPreviewImage - onResourceReady")

        // The indicator is shown before the full-size request starts. FullImageLoadTarget hides it
        // on both success and failure.
        activity.showLoading()
        PreviewActivity.setImageToView(activity, resource)
        PreviewActivity.startEnterTransition(activity)

        // Unlike FullImageCacheTarget's request, this one is not limited to the cache.
        // PREFER_RGB_565 uses 2 bytes per pixel instead of 4, so 1080×1920 takes about 4 MB
        // instead of 8 MB. The timeout is 60000 ms, one minute.
        val request = GlideApp.with(activity)
            .asBitmap()
            .load(activity.image.fullSizeUrl)
            .dontTransform()
            .dontAnimate()
            .priority(Priority.IMMEDIATE)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .timeout(60000)
                    .skipMemoryCache(true)
            )
        request.into(
            FullImageLoadTarget(activity)
        )
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // ignored
    }

}
