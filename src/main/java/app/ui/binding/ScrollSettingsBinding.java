package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the rows of a scrolling settings list: ten LinearLayoutCompat rows, two separators and one
 * switch. All fields are final and set once.
 */
public final class ScrollSettingsBinding {
    public final LinearLayoutCompat firstLayout;
    public final View separatorOne;
    public final View separatorTwo;
    public final LinearLayoutCompat layoutFive;
    public final LinearLayoutCompat layoutFour;
    public final LinearLayoutCompat layoutNine;
    public final LinearLayoutCompat layoutSix;
    public final LinearLayoutCompat layoutTen;
    public final LinearLayoutCompat layoutThree;
    public final LinearLayoutCompat secondLayout;
    public final LinearLayoutCompat layoutEight;
    public final SwitchMaterial switchView;
    public final LinearLayoutCompat layoutSeven;

    /**
     * Ten parameters share LinearLayoutCompat and two share View. Callers must keep this exact
     * position order, because the compiler accepts any permutation of same-typed arguments.
     */
    public ScrollSettingsBinding(NestedScrollView scrollView,
                                 LinearLayoutCompat firstLayout, LinearLayoutCompat secondLayout,
                                 View separatorOne, View separatorTwo,
                                 LinearLayoutCompat layoutThree, LinearLayoutCompat layoutFour,
                                 LinearLayoutCompat layoutFive,
                                 SwitchMaterial switchView, LinearLayoutCompat layoutSix,
                                 LinearLayoutCompat layoutSeven, LinearLayoutCompat layoutEight,
                                 LinearLayoutCompat layoutNine, LinearLayoutCompat layoutTen) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.switchView = switchView;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.layoutEight = layoutEight;
        this.layoutNine = layoutNine;
        this.layoutTen = layoutTen;
    }
}
