package app.preview.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import app.util.glideWith
import com.lanberia.app.wallpaper.activity.PreviewActivity

/**
 * First attempt, which shows the full image directly when it loads here.
 */
class FullImageCacheTarget(
    private val activity: PreviewActivity
) : c.d.a.s.l.c_2<Bitmap>() {

    /**
     * On success the full image is shown and the preview step is skipped.
     */
    override fun b(resource: Bitmap, transition: c.d.a.s.m.f<in Bitmap>?) {
        val bitmap = resource
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadFullImageInCache - onResourceReady")

        PreviewActivity.setImageToView(activity, bitmap)
        // The enter transition starts here because the preview target does not run on this path.
        PreviewActivity.startEnterTransition(activity)
    }

    override fun h(placeholder: Drawable?) {
        // ignored
    }

    /**
     * On failure the load falls back to the preview URL, and that target then requests the full
     * image again.
     */
    override fun c(errorDrawable: Drawable?) {
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadFullImageInCache - onLoadFailed")

        val request = activity.glideWith()
            .m()
            .c0(activity.image.previewUrl())
            .j()
            .Z()
            .p(true)
            .f0(c.d.a.h.IMMEDIATE)
            .X(
                c.d.a.s.h()
                    .i(c.d.a.o.s.k_2.c_4)
                    .l(c.d.a.o.b.PREFER_RGB_565)
                    .D(60000)
                    .C(true)
            )
        request.N(
            PreviewImageTarget(activity),
            null,
            request,
            c.d.a.u.e.a
        )
    }

}
