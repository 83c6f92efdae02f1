/*
 * Spaces grid items with one spacing value on all four sides. The first three adapter positions
 * are pushed further down by an extra top gap plus, when the flag is set, the action bar height,
 * so the top row starts below that bar. All dimensions are read once, at construction.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanberia.app.wallpaper.kimetsu.live.R

class GridSpaceDecoration(context: Context, hasActionBar: Boolean) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.image_space)
    private val actionBarOffset = if(hasActionBar) context.resources.getDimensionPixelSize(R.dimen.main_action_bar_height) else 0
    private val topSpacing = context.resources.getDimensionPixelSize(R.dimen.image_space_top)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Clears the superclass result; all four sides are then set explicitly below.
        outRect.set(0, 0, 0, 0)

        val position = parent.getChildAdapterPosition(view)
        outRect.top = spacing
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
        // the first row (three columns) gets the extra top space
        if (position < 3) {
            // Example: with spacing 4, topSpacing 8 and a 56 action bar, positions 0 to 2 get a
            // top of 68 px while every later item gets 4.
            outRect.top = topSpacing + actionBarOffset + spacing
        }

    }
}
