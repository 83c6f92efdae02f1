package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.views.CategoryCardView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Holds one category item: a card with the cover image and its name, the checkbox and the item
 * count. The image views and the texts share types, so argument order alone decides which is which.
 */
public final class CategoryItemBinding {
    public final AppCompatImageView image;
    public final CategoryCardView cardView;
    public final MaterialTextView title;
    public final AppCompatImageView checkbox;
    public final MaterialTextView count;

    public CategoryItemBinding(CategoryCardView cardView, AppCompatImageView image,
                               MaterialTextView title, AppCompatImageView checkbox,
                               MaterialTextView count) {
        this.cardView = cardView;
        this.image = image;
        this.title = title;
        this.checkbox = checkbox;
        this.count = count;
    }

    /**
     * Inflates item_category and looks up its views.
     */
    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        CategoryCardView root = (CategoryCardView) inflater.inflate(R.layout.item_category, parent, attachToParent);
        return new CategoryItemBinding(root, root.findViewById(R.id.image), root.findViewById(R.id.title),
                root.findViewById(R.id.checkbox), root.findViewById(R.id.count));
    }
}
