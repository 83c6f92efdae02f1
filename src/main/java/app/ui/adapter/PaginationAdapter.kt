/*
 * Turns each Paging item into a row of square page-number buttons that are rebuilt from scratch on
 * every bind. Buttons are numbered start + 1 through start + count. The one equal to currentPage
 * is marked selected. Each button carries its page number in its tag and has the holder as its
 * click listener. The holder receives OnPageClickListener at creation. Setting currentPage does
 * not redraw rows by itself; they must be bound again.
 */
package app.ui.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import app.ui.adapter.viewholder.PagingViewHolder
import app.ui.binding.SimpleItemBinding
import app.ui.binding.LayoutPagingNumberBinding
import app.wallpaper.model.Paging

class PaginationAdapter(
    val listener: OnPageClickListener
) : ListAdapter<Paging, PagingViewHolder>(Paging.PagingDiffCallback()) {

    /**
     * Compared with the 1-based page numbers the buttons display.
     */
    var currentPage = 1

    fun interface OnPageClickListener {
        fun onPageClick(page: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingViewHolder {
        return PagingViewHolder(
            listener,
            SimpleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: PagingViewHolder, position: Int) {
        val item = currentList[position]
        val currentPage = currentPage
        // A recycled holder still has the previous item's buttons, and without this clear they
        // would pile up.
        holder.binding.rootLayout.removeAllViews()

        // A full row is centered. A shorter row, for example count 3 with itemSize 5, is aligned
        // to the start.
        if (item.count == item.itemSize) {
            holder.binding.rootLayout.gravity = Gravity.CENTER
        } else {
            holder.binding.rootLayout.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        // The number is increased before it is used, so start 10 with count 3 gives buttons 11, 12
        // and 13.
        var page = item.start

        for (i in 0 until item.count) {
            page++

            val pageBinding = LayoutPagingNumberBinding
                    .inflate(LayoutInflater.from(holder.itemView.context), holder.binding.rootLayout, false)
            pageBinding.rootLayout.setOnClickListener(holder)
            pageBinding.rootLayout.tag = page
            pageBinding.text.text = page.toString()

            // The selected state is only ever set to true. Every button is newly inflated on each
            // bind, so nothing has to be reset.
            if (currentPage == page) {
                pageBinding.rootLayout.isSelected = true
                pageBinding.text.isSelected = true
            }

            // Width and height both use holder.size, which makes each button square.
            holder.binding.rootLayout.addView(
                pageBinding.rootLayout,
                LinearLayout.LayoutParams(
                    holder.size,
                    holder.size
                )
            )
        }
    }
}
