/*
 * Gives every item in a RecyclerView the same left, right and bottom spacing. Only the item at
 * adapter position 0 gets a top gap, which also clears an action bar when the constructor flag is
 * set. All dimensions are read once, at construction.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanberia.app.wallpaper.kimetsu.live.R

class CategorySpaceDecoration(context: Context, hasActionBar: Boolean) : RecyclerView.ItemDecoration() {

    private val horizontalSpace = context.resources.getDimensionPixelSize(R.dimen.category_space_horizontal)
    private val verticalSpace = context.resources.getDimensionPixelSize(R.dimen.category_space_vertical)
    /**
     * Zero when there is no action bar, so position 0 then gets only verticalSpace on top.
     */
    private val topOffset = if (hasActionBar) context.resources.getDimensionPixelSize(R.dimen.main_action_bar_height) else 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Clears whatever the superclass set, so every side is decided only by the assignments
        // below.
        outRect.set(0, 0, 0, 0)

        // For a view with no adapter position this returns -1, so such a view never gets the top
        // gap.
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = verticalSpace + topOffset
        }
        outRect.right = horizontalSpace
        outRect.left = horizontalSpace
        outRect.bottom = verticalSpace
    }
}
