/*
 * One stateless dismiss listener that drops RateDialogHelper's reference to the shown dialog.
 */
package app.wallpaper.live.core.rate

import android.content.DialogInterface

/**
 * Releases the held dialog once it is dismissed, so a later launch may build a new one.
 */
class DialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        RateDialogHelper.dialogRef?.clear()
        RateDialogHelper.dialogRef = null
    }

    companion object {
        /**
         * One object serves every dialog because it holds no state; JvmField exposes it as a
         * static field to Java.
         */
        @JvmField
        val INSTANCE = DialogDismissListener()
    }
}
