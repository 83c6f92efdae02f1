package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the sort options. Three MaterialTextView parameters are accepted, and only the last one,
 * random, is kept in a field.
 */
public final class HeaderItemBinding {
    public final LinearLayoutCompat rootLayout;
    public final MaterialTextView random;
    public final View separator;

    public HeaderItemBinding(LinearLayoutCompat rootLayout, View separator,
                             MaterialTextView newest,
                             MaterialTextView oldest, MaterialTextView random) {
        this.rootLayout = rootLayout;
        this.separator = separator;
        this.random = random;
    }
}
