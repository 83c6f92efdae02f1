/*
 * Wraps the root LinearLayoutCompat of the item_pagination layout; inflate creates that root and
 * the constructor stores it in a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.lanberia.app.wallpaper.kimetsu.live.R;

public final class SimpleItemBinding {
    public final LinearLayoutCompat rootLayout;

    public SimpleItemBinding(LinearLayoutCompat rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * Inflates item_pagination, a row of page numbers.
     */
    public static SimpleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent rather than the new row, so
        // the cast then applies to parent.
        return new SimpleItemBinding((LinearLayoutCompat) inflater.inflate(R.layout.item_pagination, parent, attachToParent));
    }
}
