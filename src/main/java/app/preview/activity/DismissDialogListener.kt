/*
 * Dialog button handler that only closes the dialog. DISMISS is one shared instance, exposed to
 * Java as a static field.
 */
package app.preview.activity

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        @JvmField
        val DISMISS = DismissDialogListener()
    }

}
