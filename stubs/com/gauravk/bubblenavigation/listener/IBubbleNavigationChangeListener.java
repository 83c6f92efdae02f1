/*
 * BubbleNavigationLinearView calls this only after a click changes the active item.
 */
package com.gauravk.bubblenavigation.listener;

import android.view.View;

/**
 * Stand-in for the bubble navigation library (com.gauravk.bubblenavigation), which no registry
 * serves: told the toggle view and its position when another item of the bar becomes active.
 */
public interface IBubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
