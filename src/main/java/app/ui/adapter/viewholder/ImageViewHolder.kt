/*
 * Wraps a grid cell as a list row rooted at its card. Taps anywhere on the cell report
 * binding.image as the view.
 */
package app.ui.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageItemBinding

/**
 * Holds one grid image. Taps and long presses report the image view, which carries the
 * transition name and, once loaded, a tag.
 */
class ImageViewHolder(
    val listener: ItemClickListener,
    val binding: ImageItemBinding
) : RecyclerView.ViewHolder(binding.cardView) {

    init {
        reportClicks(listener, binding.image)
    }
}
