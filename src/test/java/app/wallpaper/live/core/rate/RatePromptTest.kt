/*
 * Tests the rate prompt that MainActivity shows, through the RateThisApp shared preferences it
 * keeps. Each launch clears RateDialogHelper.dialogRef and builds a fresh MainActivity, so a
 * non-null, showing dialog means that launch prompted. The install time is set one day back before
 * each test, and the stored dates are rewritten to move past the thresholds.
 */
package app.wallpaper.live.core.rate

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.testing.AppTest
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The rate prompt of MainActivity, Config(3, 5): 3 launches, or 5 days as MainActivity's comments say. */
class RatePromptTest : AppTest() {
    private val rate get() = app.getSharedPreferences("RateThisApp", 0)
    private val installed = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)

    @Before
    fun installedYesterday() {
        // Robolectric's package info can be changed. One day back stays under the day threshold,
        // so only the launch count can bring the first test's prompt.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = installed
    }

    /** Starts the app anew; the prompt it shows, if any. */
    private fun launch(): AlertDialog? {
        // Cleared first so a dialog left from an earlier launch is not taken for this launch's
        // dialog.
        RateDialogHelper.dialogRef = null
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return RateDialogHelper.dialogRef?.get()?.takeIf { it.isShowing }
    }

    @Test
    fun promptOnTheThirdLaunchAndOkOpensTheStoreAndOptsOut() {
        for (n in 1..2) {
            assertNull(launch())
            assertEquals(n, rate.getInt("rta_launch_times", 0))
        }
        // The stored install date is taken from the package's first install time.
        assertEquals(installed, rate.getLong("rta_install_date", 0))
        val dialog = launch()!!
        assertEquals(app.getString(R.string.rta_dialog_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        // OK opens the store page for the package and opts out, so the fourth launch shows
        // nothing.
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(rate.getBoolean("rta_opt_out", false))
        assertNull(launch())
    }

    @Test
    fun afterFiveDaysLaterAsksAgainLaterAndNoNeverAgain() {
        // Four days after install is under the day threshold, and six days is past it.
        rate.edit().putLong("rta_install_date", daysAgo(4)).apply()
        assertNull(launch())
        rate.edit().putLong("rta_install_date", daysAgo(6)).apply()
        launch()!!.getButton(BUTTON_NEUTRAL).performClick()
        idle()
        assertNull(launch()) // asked later just now
        // After Later, the count starts again, so the launch just made counts as 1.
        assertEquals(1, rate.getInt("rta_launch_times", 0))

        // Moving the ask-later date six days back lets the prompt show again. No then opts out, so
        // even ten launches bring no prompt and start nothing.
        rate.edit().putLong("rta_ask_later_date", daysAgo(6)).apply()
        launch()!!.getButton(BUTTON_NEGATIVE).performClick()
        idle()
        rate.edit().putInt("rta_launch_times", 10).apply()
        assertNull(launch())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
