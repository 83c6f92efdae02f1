/*
 * Derives each card's height from its width, at exactly width * 16 / 9 whatever the parent asked
 * for.
 */
package com.lanberia.app.wallpaper.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * Card of one grid image, as tall as a phone screen is for its width (16:9 portrait).
 */
class ImageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division rounds down, so 360 px gives 640 and 100 px gives 177.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 16 / 9, MeasureSpec.EXACTLY))
    }
}
