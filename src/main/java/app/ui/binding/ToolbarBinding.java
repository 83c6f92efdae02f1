/*
 * Holds a ConstraintLayout screen root and its MaterialToolbar in final fields set once by the
 * constructor, which checks none of its arguments for null.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarBinding {
    public final ConstraintLayout rootLayout;
    public final MaterialToolbar toolbar;

    public ToolbarBinding(ConstraintLayout rootLayout, AppBarLayout appBarLayout,
                          FrameLayout fragmentContainer,
                          MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }
}
