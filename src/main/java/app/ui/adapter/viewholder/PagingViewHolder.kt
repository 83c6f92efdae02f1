/*
 * Row holder for the page-number bar, and the click listener for its number buttons. A button
 * whose tag is missing or not an Int is ignored; any other tap passes the page to
 * OnPageClickListener. size is read once per holder, in pixels.
 */
package app.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.PaginationAdapter
import app.ui.binding.SimpleItemBinding
import com.lanberia.app.wallpaper.kimetsu.live.R

/**
 * Holds one row of page numbers. Each number button is size pixels square and carries its page
 * number as tag; a tap on it is passed on as that page.
 */
class PagingViewHolder(
    val listener: PaginationAdapter.OnPageClickListener,
    val binding: SimpleItemBinding
) : RecyclerView.ViewHolder(binding.rootLayout), View.OnClickListener {

    val size: Int = itemView.resources.getDimensionPixelSize(R.dimen.pagination_number_size)

    override fun onClick(v: View) {
        val page = v.tag as? Int ?: return
        listener.onPageClick(page)
    }
}
