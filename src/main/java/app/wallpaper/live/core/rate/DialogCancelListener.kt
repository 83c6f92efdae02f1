/*
 * Attached as the rate dialog's cancel listener; a cancel stores an ask-later date and resets the
 * launch count through askLater.
 */
package app.wallpaper.live.core.rate

import android.content.Context
import android.content.DialogInterface

/**
 * Cancelling the prompt (back or outside tap) counts as "later".
 */
class DialogCancelListener(private val context: Context) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        RateDialogHelper.askLater(context)
    }
}
