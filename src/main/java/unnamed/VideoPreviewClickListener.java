/*
 * Handles taps on the video preview screen's buttons, where the target must be a
 * VideoPreviewActivity. Code 0 goes back, 1 flips the favourite state, 2 saves the video on a
 * background coroutine once permission is in place, 3 sets it as the live wallpaper, and 4 shares
 * it as video/mp4. Saving and sharing are each followed by an interstitial request through
 * AdManager, and codes outside 0 to 4 throw.
 */
package unnamed;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelKt;

import app.ads.AdManager;
import app.data.dao.AppPreferences;
import app.wallpaper.viewmodel.PreviewViewModel;
import app.wallpaper.viewmodel.SaveVideoWallpaperContinuation;

import com.lanberia.app.wallpaper.activity.VideoPreviewActivity;
import com.lanberia.app.wallpaper.service.LiveWallpaperService;

import java.io.File;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click listener for the buttons of the video preview screen; {@code action} selects the button.
 */
public final class VideoPreviewClickListener implements View.OnClickListener {

 /**
  * Chosen per button when the listener is built; it selects the branch in onClick.
  */
 public final int action;

 public final Object target;

 public VideoPreviewClickListener(int action, Object target) {
  
  super();
  this.action = action;
  this.target = target;
 }

 @Override
 public final void onClick(View it)
 {
  int action = this.action;
  if (action != 0) {
   if (action != 1) {
    if (action != 2) {
     if (action != 3) {
      if (action != 4) {
       throw null;
      }
      PreviewViewModel viewModel = ((VideoPreviewActivity) this.target).getViewModel();
      Application application = viewModel.getApplication();
      viewModel.shareWallpaper(application, viewModel.getVideoFile(application), "video/mp4");
      AdManager.getInstance().showInterstitial((VideoPreviewActivity) this.target, false);
      return;
     }
     VideoPreviewActivity videoActivity = (VideoPreviewActivity) this.target;
     // These resets run before the try, so they happen even when the file is missing or the launch
     // fails.
     videoActivity.setLiveStarted(false);
     videoActivity.setResumeCount(0);
     PreviewViewModel viewModel = videoActivity.getViewModel();
     try {
      Application application = viewModel.getApplication();
      File file = viewModel.getVideoFile(application);
      // If the video file does not exist yet, nothing is launched and nothing is logged.
      if (file.exists()) {
       AppPreferences appPreferences = viewModel.getPreferences();
       String path = file.getAbsolutePath();
       SharedPreferences.Editor edit = appPreferences.getPrefs().edit();
       // Saved before the intent starts, so the path is already in preferences when the picker
       // opens.
       edit.putString("key_live_wallpaper_path", path);
       edit.apply();
       Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(application, LiveWallpaperService.class));
       // The request code lets the activity pick out this result in onActivityResult.
       videoActivity.startActivityForResult(intent, 100001);
      }
     } catch (Exception e) {
      StringBuilder tag = new StringBuilder().append("WALL_kimetsulive#");
      // Index 0 is onClick itself, so the tag names the class two calls above it.
      StackTraceElement stackClass = new Throwable().getStackTrace()[2];
      String className = stackClass.getClassName();
      String simpleName;
      if (className != null) {
       simpleName = className.substring(className.lastIndexOf(".") + 1);
      } else {
       simpleName = "null";
      }
      Log.e(tag.append(simpleName).toString(), "setLiveWallpaper", e);
      e.printStackTrace();
     }
     return;
    }
    // When requestPermissionIfNeeded returns true, this click does nothing more; saving and the ad
    // run only when it returns false.
    if (!((VideoPreviewActivity) this.target).requestPermissionIfNeeded()) {
     PreviewViewModel viewModel = ((VideoPreviewActivity) this.target).getViewModel();
     // The save runs on Dispatchers.Default in the view model's scope, so clearing the view model
     // cancels it, and the ad call below does not wait for it.
     BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, cont) -> {
      new SaveVideoWallpaperContinuation(viewModel).invoke();
      return Unit.INSTANCE;
     });
     AdManager.getInstance().showInterstitial((VideoPreviewActivity) this.target, true);
    }
    return;
   }
   PreviewViewModel viewModel = ((VideoPreviewActivity) this.target).getViewModel();
   Button favoriteButton = ((VideoPreviewActivity) this.target).getBinding().buttonFavorite;
   // The button's selected state holds the current favourite flag, so the new value is its
   // negation.
   viewModel.setFavorite(!favoriteButton.isSelected());
   return;
  }
  ((VideoPreviewActivity) this.target).onBackPressed();
 }
}
