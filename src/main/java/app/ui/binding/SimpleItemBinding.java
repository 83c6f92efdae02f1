package app.ui.binding;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Wraps a single row layout. The field is final and holds null if null is passed.
 */
public final class SimpleItemBinding {
    public final LinearLayoutCompat rootLayout;

    public SimpleItemBinding(LinearLayoutCompat rootLayout) {
        this.rootLayout = rootLayout;
    }
}
