package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Holds the wallpaper option sheet: three options and the two dividers between them. Same-typed
 * parameters (two View, three MaterialTextView) are matched by position only, so their order must
 * follow the constructor.
 */
public final class FooterItemBinding {
    public final LinearLayoutCompat rootLayout;
    public final MaterialTextView optionHome;
    public final View divider2;
    public final View divider1;
    public final MaterialTextView optionLock;
    public final MaterialTextView optionHomeLock;

    public FooterItemBinding(LinearLayoutCompat rootLayout,
                             View divider1, View divider2,
                             MaterialTextView optionHome,
                             MaterialTextView optionLock, MaterialTextView optionHomeLock) {
        this.rootLayout = rootLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.optionHome = optionHome;
        this.optionLock = optionLock;
        this.optionHomeLock = optionHomeLock;
    }

    /** Binds layout_wallpaper_option: home, lock and both texts, each divider below the one before. */
    public static FooterItemBinding bind(View view) {
        return new FooterItemBinding((LinearLayoutCompat) view, view.findViewById(R.id.divider1),
                view.findViewById(R.id.divider2), view.findViewById(R.id.option_home),
                view.findViewById(R.id.option_lock), view.findViewById(R.id.option_home_lock));
    }
}
