package app.util

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the view and target position so the smoothScrollToPosition call can be posted to run later.
 */
class ScrollRunnable(
    val recyclerView: RecyclerView,
    val position: Int
) : Runnable {

    override fun run() {
        recyclerView.smoothScrollToPosition(position)
    }
}
