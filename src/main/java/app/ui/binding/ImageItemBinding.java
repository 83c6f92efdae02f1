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
 * Holds one image item: its card, the checkbox, the duration text in its row, the main image and
 * the loading animation. checkbox and image share a type, so their constructor positions must not
 * be swapped.
 * Nothing is checked for null.
 */
public final class ImageItemBinding {
    public final LottieAnimationView lottieView;
    public final AppCompatImageView checkbox;
    public final AppCompatImageView image;
    public final LinearLayoutCompat durationLayout;
    public final MaterialTextView duration;
    public final ImageCardView cardView;

    public ImageItemBinding(ImageCardView cardView,
                            AppCompatImageView checkbox, MaterialTextView duration,
                            LinearLayoutCompat durationLayout, AppCompatImageView image,
                            LottieAnimationView lottieView) {
        this.cardView = cardView;
        this.checkbox = checkbox;
        this.duration = duration;
        this.durationLayout = durationLayout;
        this.image = image;
        this.lottieView = lottieView;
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
