/*
 * Describes a page by start, count, item size and max, with a DiffUtil callback for list adapters.
 */
package app.wallpaper.model

import androidx.recyclerview.widget.DiffUtil

data class Paging(val start: Int, val count: Int, val itemSize: Int, val max: Int) {

    /**
     * Since every pair counts as the same item, DiffUtil reports any change as an in-place update,
     * judged by data-class equality.
     */
    class PagingDiffCallback : DiffUtil.ItemCallback<Paging>() {
        // Any two paging items count as the same item
        override fun areItemsTheSame(oldItem: Paging, newItem: Paging): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: Paging, newItem: Paging): Boolean {
            return oldItem == newItem
        }
    }
}
