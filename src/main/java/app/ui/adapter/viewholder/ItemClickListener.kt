/*
 * Defines the callback for item taps and long presses, plus an extension that a holder calls once
 * to attach both to its itemView.
 */
package app.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives taps and long presses on the items of a list, with the item's adapter position.
 */
interface ItemClickListener {

    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(view: View, position: Int)
}

/**
 * Passes taps and long presses on this holder's item to the listener, as [view] and the item's
 * adapter position; none while the item has no position.
 */
fun RecyclerView.ViewHolder.reportClicks(listener: ItemClickListener, view: View) {
    itemView.setOnClickListener {
        // The position is read at click time, so it follows moves. Clicks made while the holder
        // has NO_POSITION are dropped.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(view, bindingAdapterPosition)
        }
    }
    itemView.setOnLongClickListener {
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            listener.onItemLongClick(view, bindingAdapterPosition)
        }
        // Returning true consumes the long press, even a dropped one, so no normal click follows
        // it.
        true
    }
}
