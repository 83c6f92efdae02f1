/*
 * Handles the neutral button by recording now as the ask-later date and clearing the launch count.
 */
package app.wallpaper.live.core.rate

import android.content.Context
import android.content.DialogInterface

/**
 * Later: the prompt is asked again once the thresholds are reached anew.
 */
class NeutralClickListener(private val context: Context) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        RateDialogHelper.askLater(context)
    }
}
