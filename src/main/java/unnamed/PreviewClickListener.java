/*
 * Dispatches clicks on the preview screen by action code to the preview activity: 0 toggles
 * controls, 1 goes back, 2 flips the favorite flag, 3 downloads the wallpaper and shows an
 * interstitial ad, 4 opens the wallpaper option bottom sheet, and 5 shares the image. The download
 * and share cases launch coroutines in the view model's scope on the default dispatcher, so the
 * work runs off the main thread and the click returns at once. A code outside 0 to 5 throws, and
 * so does an activity field that is not a PreviewActivity.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.ads.AdManager;
import app.ui.paged.WallpaperOptionFragment;
import app.wallpaper.viewmodel.DownloadWallpaperJobKt;
import app.wallpaper.viewmodel.PreviewViewModel;
import app.wallpaper.viewmodel.ShareImageWallpaperCoroutineKt;

import com.lanberia.app.wallpaper.activity.PreviewActivity;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PreviewClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Every case casts this to PreviewActivity; any other type throws ClassCastException on click.
     */
    public final Object activity;

    public PreviewClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0: {
                ((PreviewActivity) this.activity).toggleControls();
                return;
            }
            case 1: {
                ((PreviewActivity) this.activity).onBackPressed();
                return;
            }
            case 2: {
                PreviewViewModel viewModel = ((PreviewActivity) this.activity).getViewModel();
                Button favoriteButton = ((PreviewActivity) this.activity).getBinding().buttonFavorite;
                // The new value is the inverse of the button's selected state, so the button's
                // current UI state, not the view model, decides which way the flag flips.
                viewModel.setFavorite(!favoriteButton.isSelected());
                return;
            }
            case 3: {
                // The download and the ad run only when this returns false; when it returns true,
                // nothing else happens on this click.
                if (!((PreviewActivity) this.activity).requestPermissionIfNeeded()) {
                    PreviewViewModel viewModel = ((PreviewActivity) this.activity).getViewModel();
                    String msg = "downloadImageWallpaper";
                    // Log tag: app prefix plus the simple name of the calling class
                    StringBuilder tag = new StringBuilder()
                            .append("WALL_kimetsulive#");
                    // Index 2 skips this onClick and its direct caller, so the tag names the class
                    // two frames up. The dot trimming below keeps only its simple name.
                    StackTraceElement caller = new Throwable().getStackTrace()[2];
                    String callerClassName = caller.getClassName();
                    if (callerClassName != null) {
                        int indexOfPreviousDot = callerClassName.lastIndexOf(".");
                        callerClassName = callerClassName.substring(indexOfPreviousDot + 1);
                    }
                    Log.d(tag.append(callerClassName).toString(), msg);
                    // launch returns without waiting, so the interstitial below is shown while the
                    // download is still running, and the job is cancelled if the view model is
                    // cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, cont) -> DownloadWallpaperJobKt.downloadWallpaperJob(viewModel, cont));
                    AdManager.getInstance().showInterstitial((PreviewActivity) this.activity, true);
                }
                return;
            }
            case 4: {
                PreviewActivity activity = (PreviewActivity) this.activity;
                String msg = "showSetWallpaperDialog";
                StringBuilder tag = new StringBuilder()
                        .append("WALL_kimetsulive#");
                StackTraceElement caller = new Throwable().getStackTrace()[2];
                String callerClassName = caller.getClassName();
                if (callerClassName != null) {
                    int indexOfPreviousDot = callerClassName.lastIndexOf(".");
                    callerClassName = callerClassName.substring(indexOfPreviousDot + 1);
                }
                Log.d(tag.append(callerClassName).toString(), msg);
                // A new fragment is built and given the activity as its listener before the tag
                // check, so on a repeated tap it is discarded without being shown.
                WallpaperOptionFragment dialogFragment = new WallpaperOptionFragment();
                dialogFragment.setListener(activity);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager.findFragmentByTag("OptionBottomSheetFragment") == null) { // if fragment was not added before
                    // The tag used here is the same one used for the lookup above, which is what
                    // lets that check find a sheet that is already open.
                    dialogFragment.show(fragmentManager, "OptionBottomSheetFragment");
                }
                return;
            }
            case 5: {
                PreviewViewModel viewModel = ((PreviewActivity) this.activity).getViewModel();
                // While a share is in progress, the click only logs an error, so repeated taps do
                // not start parallel share coroutines.
                if (viewModel.isSharing()) {
                    String msg = "shareImageWallpaper - sharing...";
                    StringBuilder tag = new StringBuilder()
                            .append("WALL_kimetsulive#");
                    StackTraceElement caller = new Throwable().getStackTrace()[2];
                    String callerClassName = caller.getClassName();
                    if (callerClassName != null) {
                        int indexOfPreviousDot = callerClassName.lastIndexOf(".");
                        callerClassName = callerClassName.substring(indexOfPreviousDot + 1);
                    }
                    Log.e(tag.append(callerClassName).toString(), msg);
                } else {
                    // The share coroutine gets the launched scope as well as the view model.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, cont) -> ShareImageWallpaperCoroutineKt.shareImageWallpaperCoroutine(viewModel, scope, cont));
                }
                return;
            }
        }
        // Any action code outside 0 to 5 reaches here and throws a NullPointerException.
        throw null;
    }
}
