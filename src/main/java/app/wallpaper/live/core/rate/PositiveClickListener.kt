/*
 * Handles the positive button by opening this package's store listing through a market: uri and
 * then storing the opt-out.
 */
package app.wallpaper.live.core.rate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.lanberia.app.wallpaper.kimetsu.live.R

/**
 * OK: opens the app's store page and opts out of further prompts.
 */
class PositiveClickListener(private val context: Context) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // With no app for market: uris, startActivity throws ActivityNotFoundException, and a
        // toast is shown instead of a crash.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.unable_to_find_market_app), Toast.LENGTH_SHORT).show()
        }
        // Runs after either outcome, so a failed launch also stops further prompts.
        RateDialogHelper.setOptOut(context, true)
    }
}
