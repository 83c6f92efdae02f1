/*
 * Click handler for the theme choice dialog: its action code picks light, dark or follow-system
 * night mode, stores that through the option dialog's settings view model, and then dismisses the
 * alert dialog that holds the buttons.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.ui.paged.WallpaperOptionDialog;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Action code 0 selects MODE_NIGHT_NO, 1 selects MODE_NIGHT_YES and 2 selects
     * MODE_NIGHT_FOLLOW_SYSTEM; it is fixed at construction.
     */
    public final int action;
    /**
     * Both fields are cast on click: fragment to WallpaperOptionDialog and dialog to AlertDialog.
     * Other types fail with a ClassCastException.
     */
    public final Object fragment;
    public final Object dialog;

    public DialogClickListener(int action, Object fragment, Object dialog) {
        this.action = action;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                WallpaperOptionDialog optionDialog = (WallpaperOptionDialog) fragment;
                // The theme is stored before dismiss, so the choice is saved even though the
                // dialog closes in the same click.
                optionDialog.getSettingsViewModel().setTheme(AppCompatDelegate.MODE_NIGHT_NO);
                ((AlertDialog) dialog).dismiss();
                return;
            }
            case 1: {
                WallpaperOptionDialog optionDialog = (WallpaperOptionDialog) fragment;
                optionDialog.getSettingsViewModel().setTheme(AppCompatDelegate.MODE_NIGHT_YES);
                ((AlertDialog) dialog).dismiss();
                return;
            }
            case 2: {
                WallpaperOptionDialog optionDialog = (WallpaperOptionDialog) fragment;
                optionDialog.getSettingsViewModel().setTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                ((AlertDialog) dialog).dismiss();
                return;
            }
        }
        // Any action code other than 0, 1 or 2 falls through to here, and throwing null raises a
        // NullPointerException.
        throw null;
    }
}
