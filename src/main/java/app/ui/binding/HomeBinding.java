/*
 * Holds the views of a list screen: the empty view, the recycler list, the scroll-to-top and sort
 * buttons, and the pagination card with its previous, next and sort buttons and page pager. bind
 * looks each view up under the root and passes them to the constructor in a fixed order. After
 * construction every kept field is final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanberia.app.wallpaper.kimetsu.live.R;

public final class HomeBinding {
    public final LinearLayout emptyView;
    public final RecyclerView recyclerView;
    public final ViewPager2 paginationPage;
    public final MaterialButton paginationNext;
    public final FloatingActionButton scrollTop;
    public final MaterialCardView paginationLayout;
    public final MaterialButton paginationPrevious;
    public final MaterialButton paginationSort;
    public final FloatingActionButton sortBy;

    /**
     * Parameters are matched by position, and several share a type: three MaterialButtons, two
     * FloatingActionButtons and two FrameLayouts. Swapping two same-typed arguments still compiles
     * but wires the wrong view into a field.
     */
    public HomeBinding(FrameLayout rootLayout, LinearLayout emptyView,
                       FrameLayout listContainer,
                       MaterialCardView paginationLayout, MaterialButton paginationNext,
                       ViewPager2 paginationPage,  MaterialButton paginationPrevious,
                       MaterialButton paginationSort, RecyclerView recyclerView,
                       FloatingActionButton scrollTop,
                       FloatingActionButton sortBy) {
        this.emptyView = emptyView;
        this.paginationLayout = paginationLayout;
        this.paginationNext = paginationNext;
        this.paginationPage = paginationPage;
        this.paginationPrevious = paginationPrevious;
        this.paginationSort = paginationSort;
        this.recyclerView = recyclerView;
        this.scrollTop = scrollTop;
        this.sortBy = sortBy;
    }

    /**
     * Looks up the views of fragment_base_list under its root.
     */
    public static HomeBinding bind(View root) {
        // The root must be a FrameLayout or the cast throws. Each findViewById result is cast to
        // its parameter's type, and an id the layout lacks passes null through unchecked.
        return new HomeBinding((FrameLayout) root, root.findViewById(R.id.empty_view),
                root.findViewById(R.id.list_container), root.findViewById(R.id.pagination_layout),
                root.findViewById(R.id.pagination_next), root.findViewById(R.id.pagination_page),
                root.findViewById(R.id.pagination_previous), root.findViewById(R.id.pagination_sort),
                root.findViewById(R.id.recycler_view), root.findViewById(R.id.scroll_top),
                root.findViewById(R.id.sort_by));
    }
}
