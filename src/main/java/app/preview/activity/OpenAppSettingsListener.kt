/*
 * Dialog button handler that opens the system app-details screen for this package. It logs any
 * failure to start that screen and dismisses the dialog in either case.
 */
package app.preview.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

class OpenAppSettingsListener(private val activity: BasePreviewActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // This gives "package:" followed by the package name, which is how the details screen
            // knows which app to show.
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Tag is built from the simple name of the calling class
            val className = Throwable().stackTrace[2].className
            Log.e("WALL_kimetsulive#${className?.substringAfterLast(".")}", "goToSettings", e)
        }

        // This runs after the catch, so the dialog closes even when the settings screen could not
        // be opened.
        dialog.dismiss()
    }

}
