package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.wallpaper.kimetsu.live.R;

/**
 * Holds a footer item with two separators and three texts. Same-typed parameters (two View, three
 * MaterialTextView) are matched by position only, so their order must follow the constructor.
 */
public final class FooterItemBinding {
    public final LinearLayoutCompat rootLayout;
    public final MaterialTextView textOne;
    public final View separatorTwo;
    public final View separatorOne;
    public final MaterialTextView textTwo;
    public final MaterialTextView textThree;

    public FooterItemBinding(LinearLayoutCompat rootLayout,
                             View separatorOne, View separatorTwo,
                             MaterialTextView textOne,
                             MaterialTextView textTwo, MaterialTextView textThree) {
        this.rootLayout = rootLayout;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }

    /** Binds layout_wallpaper_option: home, lock and both texts, each divider below the one before. */
    public static FooterItemBinding bind(View view) {
        return new FooterItemBinding((LinearLayoutCompat) view, view.findViewById(R.id.divider1),
                view.findViewById(R.id.divider2), view.findViewById(R.id.option_home),
                view.findViewById(R.id.option_lock), view.findViewById(R.id.option_home_lock));
    }
}
