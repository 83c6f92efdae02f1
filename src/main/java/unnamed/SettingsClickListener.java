/*
 * Handles taps on settings entries inside a WallpaperOptionDialog, choosing the work by the action
 * code given at construction. Code 0 opens AutoWallpaperChangerActivity with a custom transition,
 * 1 shows a theme picker, 2 toggles pagination and saves it, 3 shows an about dialog with a
 * version string, and 4 opens the privacy policy page in a browser. Every branch casts the target
 * to WallpaperOptionDialog, and any code outside 0 to 4 throws a NullPointerException. The theme
 * picker passes the shown dialog to a DialogClickListener on each row.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.paged.WallpaperOptionDialog;
import app.wallpaper.viewmodel.BaseViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Click listener for the settings entries; {@code action} selects the entry.
 */
public final class SettingsClickListener implements View.OnClickListener {

 /**
  * Selects the branch in onClick; only 0 through 4 are handled.
  */
 public final int action;

 /**
  * Held as Object, but every branch casts it to WallpaperOptionDialog, so any other type fails
  * with ClassCastException on click.
  */
 public final Object target;

 public SettingsClickListener(int action, Object target) {
  
  super();
  this.action = action;
  this.target = target;
 }

 @Override
 public final void onClick(View it)
 {
  int action = this.action;
  // The nested inequality tests work as a switch: each failed test moves inward to the next code,
  // so code 0's branch sits at the bottom of the method.
  if (action != 0) {
   if (action != 1) {
    if (action != 2) {
     if (action != 3) {
      if (action != 4) {
       throw null;
      }
      Fragment fragment = (WallpaperOptionDialog) this.target;
      try {
       Intent intent = new Intent(Intent.ACTION_VIEW);
       intent.setData(Uri.parse("https://api.example/app/v1/privacy_policy.html"));
       fragment.startActivity(intent);
      } catch (Exception e) {
       StringBuilder tag = new StringBuilder().append("WALL_kimetsulive#");
       // Index 0 is onClick itself, so index 2 names the class two calls above it in the click
       // dispatch, not this listener.
       StackTraceElement stackClass = new Throwable().getStackTrace()[2];
       String className = stackClass.getClassName();
       String simpleName;
       if (className != null) {
        // Keeps the text after the last dot, so "a.b.View" gives "View"; with no dot, lastIndexOf
        // returns -1 and the whole name is kept.
        simpleName = className.substring(className.lastIndexOf(".") + 1);
       } else {
        simpleName = "null";
       }
       // A failure to open the page, such as no app handling the intent, is only logged, and the
       // click has no other effect.
       Log.e(tag.append(simpleName).toString(), "showPrivacyPolicy", e);
       e.printStackTrace();
      }
      return;
     }
     Fragment fragment = (WallpaperOptionDialog) this.target;
     FragmentActivity activity = fragment.getActivity();
     // getActivity is null when the fragment is detached, and in that case the click is ignored.
     if (activity != null) {
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
      LayoutInflater inflater = fragment.getLayoutInflater();
      View inflate = inflater.inflate(R.layout.dialog_about_us, null, false);
      MaterialTextView version = (MaterialTextView) inflate.findViewById(R.id.version);
      if (version == null) {
       // The layout must contain R.id.version; otherwise the click fails with that view's resource
       // name in the message.
       throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.version)));
      }
      LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) inflate;
      // Fills the string resource's placeholder with the fixed text "1.3.0".
      version.setText(fragment.getResources().getString(R.string.version, "1.3.0"));
      builder.setView(linearLayoutCompat);
      builder.show();
     }
     return;
    }
    WallpaperOptionDialog fragment = (WallpaperOptionDialog) this.target;
    // The switch is toggled first and its new state read back, so the stored value matches what
    // the switch shows after the click.
    fragment.getBinding().paginationSwitch.toggle();
    BaseViewModel viewModel = fragment.getSettingsViewModel();
    CompoundButton paginationSwitch = fragment.getBinding().paginationSwitch;
    boolean checked = paginationSwitch.isChecked();
    SharedPreferences.Editor editor = viewModel.getPreferences().getPrefs().edit();
    editor.putBoolean("key_pagination", checked);
    // apply writes to disk asynchronously, but later reads of key_pagination see the new value in
    // memory at once.
    editor.apply();
    return;
   }
   WallpaperOptionDialog fragment = (WallpaperOptionDialog) this.target;
   LayoutInflater inflater = fragment.getLayoutInflater();
   View inflate = inflater.inflate(R.layout.dialog_theme, null, false);
   // missingId moves ahead before each lookup, so a failed lookup reports the first absent view.
   // For example, if divider is present but divider1 is absent, the message names divider1.
   int missingId = R.id.divider;
   if (inflate.findViewById(R.id.divider) != null) {
    missingId = R.id.divider1;
    if (inflate.findViewById(R.id.divider1) != null) {
     missingId = R.id.text_dark;
     MaterialTextView textDark = (MaterialTextView) inflate.findViewById(R.id.text_dark);
     if (textDark != null) {
      missingId = R.id.text_light;
      MaterialTextView textLight = (MaterialTextView) inflate.findViewById(R.id.text_light);
      if (textLight != null) {
       missingId = R.id.text_system;
       MaterialTextView textSystem = (MaterialTextView) inflate.findViewById(R.id.text_system);
       if (textSystem != null) {
        missingId = R.id.theme_dark;
        LinearLayout themeDark = (LinearLayout) inflate.findViewById(R.id.theme_dark);
        if (themeDark != null) {
         missingId = R.id.theme_light;
         LinearLayout themeLight = (LinearLayout) inflate.findViewById(R.id.theme_light);
         if (themeLight != null) {
          missingId = R.id.theme_system;
          LinearLayout themeSystem = (LinearLayout) inflate.findViewById(R.id.theme_system);
          if (themeSystem != null) {
           // The root is cast to LinearLayoutCompat, so the root of dialog_theme must be of that
           // type.
           LinearLayoutCompat container = (LinearLayoutCompat) inflate;
           FragmentActivity activity = fragment.getActivity();
           if (activity != null) {
            // -1 (nothing stored) bolds System, 1 bolds Light, 2 bolds Dark, and any other value
            // bolds none.
            int theme = fragment.getSettingsViewModel().getPreferences().getPrefs().getInt("key_theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            if (theme != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
             if (theme == AppCompatDelegate.MODE_NIGHT_NO) {
              textLight.setTypeface(textLight.getTypeface(), Typeface.BOLD);
             } else if (theme == AppCompatDelegate.MODE_NIGHT_YES) {
              textDark.setTypeface(textDark.getTypeface(), Typeface.BOLD);
             }
            } else {
             textSystem.setTypeface(textSystem.getTypeface(), Typeface.BOLD);
            }
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity, 0);
            dialog.setTitle(R.string.set_theme);
            // show returns the live dialog, which is handed to each row's listener below.
            AlertDialog alertDialog = dialog.setView(container).show();
            // Codes 0, 1 and 2 go to Light, Dark and System in that order, which differs from the
            // stored values 1, 2 and -1 checked above.
            themeLight.setOnClickListener(new DialogClickListener(0, fragment, alertDialog));
            themeDark.setOnClickListener(new DialogClickListener(1, fragment, alertDialog));
            themeSystem.setOnClickListener(new DialogClickListener(2, fragment, alertDialog));
           }
           return;
          }
         }
        }
       }
      }
     }
    }
   }
   // Reached only when a lookup failed, with missingId naming that view.
   throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
  }
  Fragment fragment = (WallpaperOptionDialog) this.target;
  Activity act = fragment.getActivity();
  if (act != null) {
   fragment.startActivity(new Intent(act, AutoWallpaperChangerActivity.class));
   // Sets the slide_in_up and alpha_out animations for the transition just started; it has to
   // follow startActivity to apply to it.
   act.overridePendingTransition(R.anim.slide_in_up, R.anim.alpha_out);
  }
 }
}
