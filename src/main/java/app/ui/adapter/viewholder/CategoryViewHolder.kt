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
        itemView.setOnClickListener {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClick(itemView, bindingAdapterPosition)
            }
        }
        itemView.setOnLongClickListener {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(itemView, bindingAdapterPosition)
            }
            true
        }
    }
}
