package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.views.CategoryCardView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Holds one category item: a card with two image and title pairs. The pairs share types, so
 * argument order alone decides which pair is "One" and which is "Two".
 */
public final class CategoryItemBinding {
    public final AppCompatImageView imageOne;
    public final AppCompatImageView image;
    public final CategoryCardView cardView;
    public final MaterialTextView titleOne;
    public final MaterialTextView title;
    public final AppCompatImageView imageTwo;
    public final AppCompatImageView checkbox;
    public final MaterialTextView titleTwo;
    public final MaterialTextView count;

    public CategoryItemBinding(CategoryCardView cardView, AppCompatImageView imageOne,
                               MaterialTextView titleOne, AppCompatImageView imageTwo,
                               MaterialTextView titleTwo) {
        this.cardView = cardView;
        this.imageOne = imageOne;
        this.image = imageOne;
        this.titleOne = titleOne;
        this.title = titleOne;
        this.imageTwo = imageTwo;
        this.checkbox = imageTwo;
        this.titleTwo = titleTwo;
        this.count = titleTwo;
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
