/*
 * Handles the cache-only full-image load for PreviewActivity. On success it shows the bitmap and
 * starts the enter transition. On failure it loads the thumbnail, again only from cache, and hands
 * it to PreviewImageTarget, which shows it and then requests the full-size image.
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

class FullImageCacheTarget(
    private val activity: PreviewActivity
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The tag uses the simple name of the class two frames up the stack: for example "a.b.Foo"
        // gives "WALL_kimetsulive#Foo".
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadFullImageInCache - onResourceReady")

        PreviewActivity.setImageToView(activity, resource)
        PreviewActivity.startEnterTransition(activity)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // ignored
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadFullImageInCache - onLoadFailed")

        // onlyRetrieveFromCache(true) makes this request fail instead of downloading when the
        // thumbnail is not cached. skipMemoryCache(true) leaves only the disk cache to check.
        val request = GlideApp.with(activity)
            .asBitmap()
            .load(activity.image.thumbnailUrl)
            .dontTransform()
            .dontAnimate()
            .onlyRetrieveFromCache(true)
            .priority(Priority.IMMEDIATE)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .timeout(60000)
                    .skipMemoryCache(true)
            )
        // On success PreviewImageTarget shows the thumbnail and continues with the full-size load.
        request.into(
            PreviewImageTarget(activity)
        )
    }

}
