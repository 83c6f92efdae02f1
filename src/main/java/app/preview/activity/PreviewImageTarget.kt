package app.preview.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import app.util.glideWith
import com.lanberia.app.wallpaper.activity.PreviewActivity

class PreviewImageTarget(
    private val activity: PreviewActivity
) : c.d.a.s.l.c_2<Bitmap>() {

    override fun b(resource: Bitmap, transition: c.d.a.s.m.f<in Bitmap>?) {
        val bitmap = resource
        val className = Throwable().stackTrace[2].className
        Log.i("WALL_kimetsulive#${className?.substringAfterLast(".")}", "loadPreviewImage - onResourceReady")

        // Loading stays visible while the full image is fetched, and FullImageLoadTarget hides it.
        activity.showLoading()
        PreviewActivity.setImageToView(activity, bitmap)
        // The transition starts on the preview, so it does not wait for the full image.
        PreviewActivity.startEnterTransition(activity)

        // The result of this full image request replaces the preview in FullImageLoadTarget.
        val request = activity.glideWith()
            .m()
            .c0(activity.image.fullImageUrl())
            .j()
            .Z()
            .f0(c.d.a.h.IMMEDIATE)
            .X(
                c.d.a.s.h()
                    .i(c.d.a.o.s.k_2.c_4)
                    .l(c.d.a.o.b.PREFER_RGB_565)
                    .D(60000)
                    .C(true)
            )
        request.N(
            FullImageLoadTarget(activity),
            null,
            request,
            c.d.a.u.e.a
        )
    }

    override fun h(placeholder: Drawable?) {
        // ignored
    }

}
