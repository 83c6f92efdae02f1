/*
 * Inflates layout_paging_number and keeps its root FrameLayout and its text view, found by id
 * text, so callers need no further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Holds one page number button of the paging bar: its root and the number text.
 */
public final class LayoutPagingNumberBinding {
    public final FrameLayout rootLayout;
    public final MaterialTextView text;

    public LayoutPagingNumberBinding(FrameLayout rootLayout, MaterialTextView text) {
        this.rootLayout = rootLayout;
        this.text = text;
    }

    public static LayoutPagingNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies the layout params. With attachToParent false, inflate returns the new
        // FrameLayout unattached, which is what the cast expects.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.layout_paging_number, parent, attachToParent);
        return new LayoutPagingNumberBinding(root, root.findViewById(R.id.text));
    }
}
