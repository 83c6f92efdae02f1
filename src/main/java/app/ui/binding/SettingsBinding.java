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

/**
 * Holds the views of one settings screen. Every field is final and set once in the constructor,
 * and no argument is checked for null, so a null passed in stays null here.
 */
public final class SettingsBinding {
    public final MaterialCardView cardView;
    public final MaterialCardView actionOnOff;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout root;
    public final MaterialAutoCompleteTextView autoCompleteText;
    public final MaterialAutoCompleteTextView timeIntervalText;
    public final View bottomSeparator;
    public final View fakeView;
    public final View topSeparator;
    public final MaterialTextView titleText;
    public final MaterialTextView textOnOff;
    public final MaterialToolbar toolbar;
    public final MaterialRadioButton radioOne;
    public final MaterialRadioButton radioFavorite;
    public final RadioGroup radioGroup;
    public final SwitchMaterial switchView;
    public final SwitchMaterial switchOnOff;
    public final MaterialRadioButton radioThree;
    public final MaterialRadioButton radioCategories;
    public final MaterialRadioButton radioTwo;
    public final MaterialRadioButton radioDownloaded;

    /**
     * Arguments are matched by position, and this order differs from the field order. The three
     * radio buttons share one type, so swapping two of them compiles but stores the wrong view.
     */
    public SettingsBinding(ConstraintLayout rootLayout,
                           MaterialCardView cardView, AppBarLayout appBarLayout,
                           View topSeparator, View bottomSeparator, FrameLayout frameLayout,
                           MaterialRadioButton radioOne, MaterialRadioButton radioTwo,
                           MaterialRadioButton radioThree,
                           RadioGroup radioGroup, SwitchMaterial switchView,
                           MaterialTextView titleText,
                           TextInputLayout textInputLayout,
                           MaterialAutoCompleteTextView autoCompleteText,
                           MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.root = rootLayout;
        this.cardView = cardView;
        this.actionOnOff = cardView;
        this.topSeparator = topSeparator;
        this.bottomSeparator = bottomSeparator;
        this.fakeView = bottomSeparator;
        this.radioOne = radioOne;
        this.radioFavorite = radioOne;
        this.radioTwo = radioTwo;
        this.radioDownloaded = radioTwo;
        this.radioThree = radioThree;
        this.radioCategories = radioThree;
        this.radioGroup = radioGroup;
        this.switchView = switchView;
        this.switchOnOff = switchView;
        this.titleText = titleText;
        this.textOnOff = titleText;
        this.autoCompleteText = autoCompleteText;
        this.timeIntervalText = autoCompleteText;
        this.toolbar = toolbar;
    }

    /**
     * Inflates activity_auto_walpaper_changer and looks up its views.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_auto_walpaper_changer, null, false);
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
