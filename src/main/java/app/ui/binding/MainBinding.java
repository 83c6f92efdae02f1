package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;

/**
 * Holds the main screen's root, its bubble navigation bar, the category toggle and the pager. The
 * fields are final and set once, and nulls pass through unchecked.
 */
public final class MainBinding {
    public final BubbleNavigationLinearView navigation;
    public final ConstraintLayout rootLayout;
    public final BubbleToggleView navCategory;
    public final ViewPager2 pager;

    /**
     * The five toggle parameters share one type, so a swapped argument compiles but stores the
     * wrong view as navCategory.
     */
    public MainBinding(ConstraintLayout rootLayout,
                       BubbleNavigationLinearView navigation, BubbleToggleView navCategory,
                       BubbleToggleView navDownload, BubbleToggleView navFavorite,
                       BubbleToggleView navHome, BubbleToggleView navSetting,
                       ViewPager2 pager) {
        this.rootLayout = rootLayout;
        this.navigation = navigation;
        this.navCategory = navCategory;
        this.pager = pager;
    }
}
