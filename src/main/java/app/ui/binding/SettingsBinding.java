package app.ui.binding;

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

/**
 * Holds the views of one settings screen. Every field is final and set once in the constructor,
 * and no argument is checked for null, so a null passed in stays null here.
 */
public final class SettingsBinding {
    public final MaterialCardView cardView;
    public final ConstraintLayout rootLayout;
    public final MaterialAutoCompleteTextView autoCompleteText;
    public final View bottomSeparator;
    public final View topSeparator;
    public final MaterialTextView titleText;
    public final MaterialToolbar toolbar;
    public final MaterialRadioButton radioOne;
    public final RadioGroup radioGroup;
    public final SwitchMaterial switchView;
    public final MaterialRadioButton radioThree;
    public final MaterialRadioButton radioTwo;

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
        this.cardView = cardView;
        this.topSeparator = topSeparator;
        this.bottomSeparator = bottomSeparator;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioGroup = radioGroup;
        this.switchView = switchView;
        this.titleText = titleText;
        this.autoCompleteText = autoCompleteText;
        this.toolbar = toolbar;
    }
}
