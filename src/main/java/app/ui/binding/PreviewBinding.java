/*
 * Holds the preview screen's views: back, favorite, download, set-wallpaper and share buttons, a
 * zoomable SubsamplingScaleImageView, an ExoPlayer PlayerView, a Lottie animation with its frame
 * container, and an EmptyNavigationView. inflate builds activity_preview and passes each view,
 * looked up by id, to the constructor, which sets every field once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.lanberia.app.wallpaper.kimetsu.live.R;
import com.lanberia.app.wallpaper.views.EmptyNavigationView;

public final class PreviewBinding {
    public final LottieAnimationView animationView;
    public final MaterialButton buttonBack;
    public final MaterialButton buttonFavorite;
    public final MaterialButton buttonDownload;
    public final MaterialButton buttonWallpaper;
    public final ConstraintLayout rootLayout;
    public final PlayerView playerView;
    public final MaterialButton buttonShare;
    public final SubsamplingScaleImageView imageView;
    public final FrameLayout container;
    public final EmptyNavigationView navigationView;

    /**
     * The five MaterialButton parameters come in the order back, favorite, download and, after the
     * other views, wallpaper and share. Java cannot tell them apart, so position alone decides
     * which field each button fills.
     */
    public PreviewBinding(ConstraintLayout rootLayout,
                          MaterialButton buttonBack, MaterialButton buttonFavorite,
                          MaterialButton buttonDownload, SubsamplingScaleImageView imageView,
                          FrameLayout container, LottieAnimationView animationView,
                          EmptyNavigationView navigationView, PlayerView playerView,
                          MaterialButton buttonWallpaper,
                          MaterialButton buttonShare) {
        this.rootLayout = rootLayout;
        this.buttonBack = buttonBack;
        this.buttonFavorite = buttonFavorite;
        this.buttonDownload = buttonDownload;
        this.imageView = imageView;
        this.container = container;
        this.animationView = animationView;
        this.navigationView = navigationView;
        this.playerView = playerView;
        this.buttonWallpaper = buttonWallpaper;
        this.buttonShare = buttonShare;
    }

    /**
     * Inflates activity_preview; the buttons are back, favorite, download, set wallpaper and share.
     */
    public static PreviewBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and false returns a detached root whose layout_ attributes
        // are not applied against any parent. The caller must place it, e.g. as the activity's
        // content view.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_preview, null, false);
        // Field names differ from the ids in two places: imageView comes from id image and
        // container from id loading_layout.
        return new PreviewBinding(root, root.findViewById(R.id.button_back),
                root.findViewById(R.id.button_favorite), root.findViewById(R.id.button_download),
                root.findViewById(R.id.image), root.findViewById(R.id.loading_layout),
                root.findViewById(R.id.animation_view), root.findViewById(R.id.navigation_view),
                root.findViewById(R.id.player_view), root.findViewById(R.id.button_wallpaper),
                root.findViewById(R.id.button_share));
    }
}
