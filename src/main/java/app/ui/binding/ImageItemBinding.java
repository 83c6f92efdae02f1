package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.views.ImageCardView;

/**
 * Holds one image item: its card, an icon and title in a row, the main image and an animation
 * view. icon and imageView share a type, so their constructor positions must not be swapped.
 * Nothing is checked for null.
 */
public final class ImageItemBinding {
    public final LottieAnimationView animationView;
    public final AppCompatImageView icon;
    public final AppCompatImageView imageView;
    public final LinearLayoutCompat layoutRow;
    public final MaterialTextView title;
    public final ImageCardView cardView;

    public ImageItemBinding(ImageCardView cardView,
                            AppCompatImageView icon, MaterialTextView title,
                            LinearLayoutCompat layoutRow, AppCompatImageView imageView,
                            LottieAnimationView animationView) {
        this.cardView = cardView;
        this.icon = icon;
        this.title = title;
        this.layoutRow = layoutRow;
        this.imageView = imageView;
        this.animationView = animationView;
    }
}
