/*
 * Every added child gets this view as its click listener and must be a BubbleToggleView, since
 * each callback casts it; setTypeface reaches only children present when it is called.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.IBubbleNavigationChangeListener;

/**
 * Stand-in for the bubble navigation library (com.gauravk.bubblenavigation), which no registry
 * serves: a LinearLayout whose children are BubbleToggleViews. The first child is active; a click
 * on an inactive child makes it the only active one and tells the listener the child and its index.
 */
public class BubbleNavigationLinearView extends LinearLayout implements View.OnClickListener {
    private IBubbleNavigationChangeListener listener;

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
        ((BubbleToggleView) child).setActive(getChildCount() == 1);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // the removed active item hands its state to the new first one
        if (((BubbleToggleView) child).isActive() && getChildCount() > 0) {
            ((BubbleToggleView) getChildAt(0)).setActive(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (((BubbleToggleView) view).isActive()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((BubbleToggleView) getChildAt(i)).setActive(getChildAt(i) == view);
        }
        if (listener != null) {
            listener.onNavigationChanged(view, indexOfChild(view));
        }
    }

    public void setNavigationChangeListener(IBubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            ((BubbleToggleView) getChildAt(i)).setTitleTypeface(typeface);
        }
    }
}
