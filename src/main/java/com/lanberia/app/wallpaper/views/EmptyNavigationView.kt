package com.lanberia.app.wallpaper.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Empty space under the preview buttons; NavigationInsetsListener sizes it to the navigation bar.
 */
class EmptyNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
