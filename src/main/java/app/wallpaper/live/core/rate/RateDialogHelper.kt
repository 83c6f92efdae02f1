/*
 * Keeps the rate prompt's counters and flags in memory and writes the answers to the RateThisApp
 * preferences. The listeners call setOptOut and askLater, and the dismiss listener clears
 * dialogRef. Each setter first writes with apply, which runs asynchronously, and then updates the
 * field, so code in the same process sees the change at once.
 */
package app.wallpaper.live.core.rate

import android.content.Context
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import java.util.Date

/**
 * State of the rate prompt, loaded by MainActivity from the "RateThisApp" preferences.
 */
object RateDialogHelper {

    /**
     * The prompt shows after criteriaLaunchTimes launches, or once the install (and any ask-later
     * answer) is criteriaInstallDays old.
     */
    class Config(val criteriaLaunchTimes: Int, val criteriaInstallDays: Int)

    var config = Config(10, 7)
    var installDate = Date()
    var launchTimes = 0
    var optOut = false
    var askLaterDate = Date()
    /**
     * Held weakly so a finished activity's dialog can still be collected; DialogDismissListener
     * sets this to null.
     */
    var dialogRef: WeakReference<AlertDialog>? = null

    /**
     * Stores the opt-out flag: the prompt never shows again.
     */
    fun setOptOut(context: Context, value: Boolean) {
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
            .putBoolean("rta_opt_out", value)
            .apply()
        optOut = value
    }

    /**
     * Asks again later: stores now as the ask-later date and starts counting launches anew.
     */
    fun askLater(context: Context) {
        // One timestamp serves both the stored long and askLaterDate, so the two agree to the
        // millisecond.
        val now = Date()
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
            .putLong("rta_ask_later_date", now.time)
            .remove("rta_launch_times")
            .apply()
        askLaterDate = now
        // Matches the removed key, so memory and storage both start counting again from nothing.
        launchTimes = 0
    }
}
