/*
 * Wraps a category card as a list row. init sends taps on the card to the listener, with the card
 * itself as the view.
 */
package app.ui.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CategoryItemBinding

/**
 * Holds one category row and reports taps and long presses on it.
 */
class CategoryViewHolder(
    val listener: ItemClickListener,
    val binding: CategoryItemBinding
) : RecyclerView.ViewHolder(binding.cardView) {

    init {
        reportClicks(listener, itemView)
    }
}
