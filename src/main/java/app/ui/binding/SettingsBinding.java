/*
 * Holds the views of the automatic wallpaper changer screen: the toolbar, an on/off card with its
 * switch and label, a radio group with favorite, downloaded and categories buttons, and a
 * time-interval dropdown. inflate builds activity_auto_walpaper_changer and passes each looked-up
 * view to the constructor in a fixed order, and the constructor stores them in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

public final class SettingsBinding {
    public final MaterialCardView actionOnOff;
    public final ConstraintLayout rootLayout;
    public final MaterialAutoCompleteTextView timeIntervalText;
    public final View fakeView;
    public final View topSeparator;
    public final MaterialTextView textOnOff;
    public final MaterialToolbar toolbar;
    public final MaterialRadioButton radioFavorite;
    public final RadioGroup radioGroup;
    public final SwitchMaterial switchOnOff;
    public final MaterialRadioButton radioCategories;
    public final MaterialRadioButton radioDownloaded;

    /**
     * Three MaterialRadioButtons sit side by side, as do two Views. radioFavorite, radioDownloaded
     * and radioCategories, and likewise topSeparator and fakeView, are bound by position only, so
     * a swap compiles and stores the wrong view.
     */
    public SettingsBinding(ConstraintLayout rootLayout,
                           MaterialCardView actionOnOff, AppBarLayout appBarLayout,
                           View topSeparator, View fakeView, FrameLayout fragmentContainer,
                           MaterialRadioButton radioFavorite, MaterialRadioButton radioDownloaded,
                           MaterialRadioButton radioCategories,
                           RadioGroup radioGroup, SwitchMaterial switchOnOff,
                           MaterialTextView textOnOff,
                           TextInputLayout textInputLayout,
                           MaterialAutoCompleteTextView timeIntervalText,
                           MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.actionOnOff = actionOnOff;
        this.topSeparator = topSeparator;
        this.fakeView = fakeView;
        this.radioFavorite = radioFavorite;
        this.radioDownloaded = radioDownloaded;
        this.radioCategories = radioCategories;
        this.radioGroup = radioGroup;
        this.switchOnOff = switchOnOff;
        this.textOnOff = textOnOff;
        this.timeIntervalText = timeIntervalText;
        this.toolbar = toolbar;
    }

    /**
     * Inflates activity_auto_walpaper_changer and looks up its views.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        // A null parent and false give a detached root. The cast to ConstraintLayout throws if the
        // layout's root is of another type.
        View root = inflater.inflate(R.layout.activity_auto_walpaper_changer, null, false);
        // topSeparator comes from id divider and timeIntervalText from time_interval_text. Each
        // findViewById result is cast to its parameter's type, so a view of the wrong type throws
        // ClassCastException, and an id the layout lacks passes null.
        return new SettingsBinding((ConstraintLayout) root, root.findViewById(R.id.action_on_off),
                root.findViewById(R.id.app_bar_layout), root.findViewById(R.id.divider),
                root.findViewById(R.id.fake_view), root.findViewById(R.id.fragment_container),
                root.findViewById(R.id.radio_favorite), root.findViewById(R.id.radio_downloaded),
                root.findViewById(R.id.radio_categories), root.findViewById(R.id.radio_group),
                root.findViewById(R.id.switch_on_off), root.findViewById(R.id.text_on_off),
                root.findViewById(R.id.time_interval_layout), root.findViewById(R.id.time_interval_text),
                root.findViewById(R.id.toolbar));
    }
}
