package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

/**
 * Holds a header item. Three MaterialTextView parameters are accepted, and only the last one,
 * textView, is kept in a field.
 */
public final class HeaderItemBinding {
    public final LinearLayoutCompat rootLayout;
    public final MaterialTextView textView;
    public final View separator;

    public HeaderItemBinding(LinearLayoutCompat rootLayout, View separator,
                             MaterialTextView firstTextView,
                             MaterialTextView secondTextView, MaterialTextView textView) {
        this.rootLayout = rootLayout;
        this.separator = separator;
        this.textView = textView;
    }
}
