/*
 * Holds the settings list's views: ten row layouts such as about, share, theme and auto wallpaper,
 * two dividers and the pagination switch. The constructor copies each view argument into a final
 * field, with no lookup or null check of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ScrollSettingsBinding {
    public final LinearLayoutCompat about;
    public final View divider1;
    public final View divider2;
    public final LinearLayoutCompat pagination;
    public final LinearLayoutCompat generalLayout;
    public final LinearLayoutCompat share;
    public final LinearLayoutCompat privacyPolicy;
    public final LinearLayoutCompat theme;
    public final LinearLayoutCompat feedback;
    public final LinearLayoutCompat autoWallpaper;
    public final LinearLayoutCompat settingLayout;
    public final SwitchMaterial paginationSwitch;
    public final LinearLayoutCompat rate;

    /**
     * After scrollView, the parameters run in alphabetical order of their names. Ten of them are
     * LinearLayoutCompat, so a swap compiles and silently links a row to the wrong field.
     */
    public ScrollSettingsBinding(NestedScrollView scrollView,
                                 LinearLayoutCompat about, LinearLayoutCompat autoWallpaper,
                                 View divider1, View divider2,
                                 LinearLayoutCompat feedback, LinearLayoutCompat generalLayout,
                                 LinearLayoutCompat pagination,
                                 SwitchMaterial paginationSwitch, LinearLayoutCompat privacyPolicy,
                                 LinearLayoutCompat rate, LinearLayoutCompat settingLayout,
                                 LinearLayoutCompat share, LinearLayoutCompat theme) {
        this.about = about;
        this.autoWallpaper = autoWallpaper;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.feedback = feedback;
        this.generalLayout = generalLayout;
        this.pagination = pagination;
        this.paginationSwitch = paginationSwitch;
        this.privacyPolicy = privacyPolicy;
        this.rate = rate;
        this.settingLayout = settingLayout;
        this.share = share;
        this.theme = theme;
    }
}
