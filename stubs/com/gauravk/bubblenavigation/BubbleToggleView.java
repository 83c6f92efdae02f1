/*
 * The constructor reads the icon and title from XML attributes and adds them as its only two
 * children, starting inactive; setActive also dims an inactive icon to 0.6 alpha.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the bubble navigation library (com.gauravk.bubblenavigation), which no registry
 * serves: one item of the bar, an icon (android:src) and a title (android:text). The title shows
 * only while the item is active; the item is also selected then, so a selector background tells it.
 */
public class BubbleToggleView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private boolean active;

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // framework attrs, ascending ids as obtainStyledAttributes needs
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(0));
        title = new TextView(context);
        title.setText(a.getText(1));
        title.setPaddingRelative((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        a.recycle();
        addView(icon);
        addView(title);
        setActive(false);
    }

    public void setActive(boolean active) {
        this.active = active;
        setSelected(active);
        title.setVisibility(active ? VISIBLE : GONE);
        icon.setAlpha(active ? 1f : 0.6f);
    }

    public boolean isActive() {
        return active;
    }

    public void setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
    }
}
