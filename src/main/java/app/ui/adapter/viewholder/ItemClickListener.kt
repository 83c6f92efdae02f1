package app.ui.adapter.viewholder

import android.view.View

/**
 * Receives taps and long presses on the items of a list, with the item's adapter position.
 */
interface ItemClickListener {

    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(view: View, position: Int)
}
