/*
 * Glide calls this when a grid image load ends. Either way the loading animation is hidden, and
 * only a success writes the image id into the image view's tag. Both callbacks return false, so
 * Glide still puts the error drawable or the bitmap into the target itself.
 */
package app.ui.adapter.viewholder

import android.graphics.Bitmap
import androidx.core.view.isVisible
import app.data.dao.Image
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Ends the loading animation of a grid cell. On success the image view is tagged with the image
 * id, which marks the cell as loaded so that a tap may open the preview.
 */
class ImageLoadListener(
    private val holder: ImageViewHolder,
    private val image: Image,
    private val selectable: Boolean,
    private val selected: Boolean
) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.lottieView.isVisible = false
        // Returning false leaves showing the error drawable to Glide.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.lottieView.isVisible = false
        // The grid uses this tag to tell a loaded cell from one still loading.
        holder.binding.image.tag = image.imageId
        return false
    }
}
