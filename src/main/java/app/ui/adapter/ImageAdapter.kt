/*
 * Shows image thumbnails in a RecyclerView, with a selection checkbox and a duration badge for
 * items whose duration is positive. As in the category list, callers set selection and selectable
 * directly, and rows only change when they are bound again. A new thumbnail load starts only when
 * the row's tag holds a different image id. Such a load is requested at half size through Glide
 * and shows lottieView. It passes the holder, the image and the selection state read at that bind
 * to ImageLoadListener. getItem returns null for positions outside the list, while isSelected and
 * onBindViewHolder index currentList directly.
 */
package app.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import app.data.dao.Image
import app.ui.adapter.viewholder.ImageLoadListener
import app.ui.adapter.viewholder.ImageViewHolder
import app.ui.adapter.viewholder.ItemClickListener
import app.ui.binding.ImageItemBinding
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.lanberia.app.wallpaper.glide.GlideApp
import com.lanberia.app.wallpaper.kimetsu.live.R
import java.util.concurrent.TimeUnit

class ImageAdapter(
    val listener: ItemClickListener
) : ListAdapter<Image, ImageViewHolder>(Image.ImageDiffCallback()) {

    /**
     * Maps imageId to selected state. When the map is null or has no entry for an id, that image
     * counts as unselected.
     */
    var selection: HashMap<String, Boolean>? = null
    var selectable = false

    fun isSelected(position: Int): Boolean {
        val image = currentList[position]
        return if (image == null) {
            false
        } else {
            selection?.get(image.imageId) ?: false
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageViewHolder {
        return ImageViewHolder(
            listener,
            ImageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = currentList[position]
        val selectable = selectable
        val selected = isSelected(position)

        // No view of the holder is touched for a null entry.
        if (image != null) {
            // Avoid re-setting image source if the item isn't changed
            if (holder.itemView.tag != image.imageId) {
                // This clears the image view's own tag. itemView.tag, which tracks the bound image
                // id, is left alone.
                holder.binding.image.tag = null
                with(holder.binding) {
                    lottieView.isVisible = true
                    // sizeMultiplier(0.5f) asks Glide to decode at half the target view size,
                    // which gives a smaller thumbnail bitmap.
                    GlideApp.with(this.image)
                        .asBitmap()
                        .load(image.thumbnailUrl)
                        .sizeMultiplier(0.5f)
                        .placeholder(ColorDrawable(holder.itemView.context.getColor(R.color.placeholder)))
                        .transition(BitmapTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).build()))
                        .priority(Priority.HIGH)
                        .listener(ImageLoadListener(holder, image, selectable, selected))
                        .into(this.image)
                }
            }

            if (selectable) {
                holder.binding.checkbox.isVisible = true
                // Selection mode dims the image with a foreground overlay. The else branch removes
                // the overlay.
                holder.binding.image.foreground = ColorDrawable(holder.itemView.context.getColor(R.color.bg_cover_item))

                holder.binding.checkbox.apply {
                    if (selected) {
                        setImageResource(R.drawable.ic_checkbox_selected)
                    } else {
                        setImageResource(R.drawable.ic_checkbox_unselected)
                    }
                }
            } else {
                holder.binding.checkbox.isVisible = false
                holder.binding.image.foreground = null
            }

            // Example: duration 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as
            // "02:05". Past 99 minutes the minutes field grows wider, so 6000000 ms shows
            // "100:00".
            if (image.duration > 0) {
                holder.binding.durationLayout.isVisible = true
                holder.binding.duration.text = String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(image.duration),
                    TimeUnit.MILLISECONDS.toSeconds(image.duration) % 60
                )
            } else {
                holder.binding.durationLayout.isVisible = false
            }

            holder.itemView.tag = image.imageId
            // Each image id gets its own transition name, so a shared-element transition can match
            // this view.
            holder.binding.image.transitionName = "transition_name_${image.imageId}"
        }
    }


    public override fun getItem(position: Int): Image? {
        // The range runs from 0 to count - 1. An empty list gives 0..-1, so every position returns
        // null.
        return if (position in 0..super.getItemCount().dec())
            currentList[position]
        else null
    }
}
