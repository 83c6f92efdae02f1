package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.views.CategoryCardView;

/**
 * Holds one category item: a card with two image and title pairs. The pairs share types, so
 * argument order alone decides which pair is "One" and which is "Two".
 */
public final class CategoryItemBinding {
    public final AppCompatImageView imageOne;
    public final CategoryCardView cardView;
    public final MaterialTextView titleOne;
    public final AppCompatImageView imageTwo;
    public final MaterialTextView titleTwo;

    public CategoryItemBinding(CategoryCardView cardView, AppCompatImageView imageOne,
                               MaterialTextView titleOne, AppCompatImageView imageTwo,
                               MaterialTextView titleTwo) {
        this.cardView = cardView;
        this.imageOne = imageOne;
        this.titleOne = titleOne;
        this.imageTwo = imageTwo;
        this.titleTwo = titleTwo;
    }
}
