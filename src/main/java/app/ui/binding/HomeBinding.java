package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the home screen's views. The fields are final, assigned once and not checked for null.
 */
public final class HomeBinding {
    public final LinearLayout contentLayout;
    public final RecyclerView recyclerView;
    public final ViewPager2 pager;
    public final MaterialButton buttonOne;
    public final FloatingActionButton fabOne;
    public final MaterialCardView cardView;
    public final MaterialButton buttonTwo;
    public final MaterialButton buttonThree;
    public final FloatingActionButton fabTwo;

    /**
     * Three MaterialButton and two FloatingActionButton parameters share types. Their positions
     * decide the fields, and a swap compiles silently.
     */
    public HomeBinding(FrameLayout frameLayout, LinearLayout contentLayout,
                       FrameLayout secondFrameLayout,
                       MaterialCardView cardView, MaterialButton buttonOne,
                       ViewPager2 pager,  MaterialButton buttonTwo,
                       MaterialButton buttonThree, RecyclerView recyclerView,
                       FloatingActionButton fabOne,
                       FloatingActionButton fabTwo) {
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.buttonOne = buttonOne;
        this.pager = pager;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.recyclerView = recyclerView;
        this.fabOne = fabOne;
        this.fabTwo = fabTwo;
    }
}
