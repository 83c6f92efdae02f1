/*
 * Handles the negative button of the rate dialog by storing the opt-out flag in preferences and in
 * memory.
 */
package app.wallpaper.live.core.rate

import android.content.Context
import android.content.DialogInterface

/**
 * No: opts out, so the prompt never shows again.
 */
class NegativeClickListener(private val context: Context) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        RateDialogHelper.setOptOut(context, true)
    }
}
