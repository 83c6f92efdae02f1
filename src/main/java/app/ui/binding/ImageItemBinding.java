package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.views.ImageCardView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Holds one image item: its card, an icon and title in a row, the main image and an animation
 * view. icon and imageView share a type, so their constructor positions must not be swapped.
 * Nothing is checked for null.
 */
public final class ImageItemBinding {
    public final LottieAnimationView animationView;
    public final LottieAnimationView lottieView;
    public final AppCompatImageView icon;
    public final AppCompatImageView checkbox;
    public final AppCompatImageView imageView;
    public final AppCompatImageView image;
    public final LinearLayoutCompat layoutRow;
    public final LinearLayoutCompat durationLayout;
    public final MaterialTextView title;
    public final MaterialTextView duration;
    public final ImageCardView cardView;

    public ImageItemBinding(ImageCardView cardView,
                            AppCompatImageView icon, MaterialTextView title,
                            LinearLayoutCompat layoutRow, AppCompatImageView imageView,
                            LottieAnimationView animationView) {
        this.cardView = cardView;
        this.icon = icon;
        this.checkbox = icon;
        this.title = title;
        this.duration = title;
        this.layoutRow = layoutRow;
        this.durationLayout = layoutRow;
        this.imageView = imageView;
        this.image = imageView;
        this.animationView = animationView;
        this.lottieView = animationView;
    }

    /**
     * Inflates item_image and looks up its views.
     */
    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ImageCardView root = (ImageCardView) inflater.inflate(R.layout.item_image, parent, attachToParent);
        return new ImageItemBinding(root, root.findViewById(R.id.checkbox), root.findViewById(R.id.duration),
                root.findViewById(R.id.duration_layout), root.findViewById(R.id.image),
                root.findViewById(R.id.lottie_view));
    }
}
