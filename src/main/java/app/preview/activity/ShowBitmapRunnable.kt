/*
 * Step posted by FullImageLoadTarget that puts the held bitmap into the image view of the loader's
 * activity.
 */
package app.preview.activity

import android.graphics.Bitmap
import com.lanberia.app.wallpaper.activity.PreviewActivity

class ShowBitmapRunnable(
    private val loader: FullImageLoadTarget,
    private val bitmap: Bitmap
) : Runnable {

    override fun run() {
        PreviewActivity.setImageToView(loader.activity, bitmap)
    }

}
