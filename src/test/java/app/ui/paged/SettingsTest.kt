/*
 * Tests the Settings page of MainActivity, reached through the bottom navigation. Each row is
 * clicked and its effect is read back: a dialog through ShadowDialog, a started intent through the
 * application shadow, a toast through ShadowToast, and the stored preferences. The theme rows are
 * visited in a fixed order because choosing dark recreates the activity.
 */
package app.ui.paged

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.data.dao.AppPreferences
import app.testing.AppTest
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Settings page of MainActivity. */
class SettingsTest : AppTest() {
    private fun open(): WallpaperOptionDialog {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.navigation.findViewById<View>(R.id.nav_setting)!!.performClick()
        idle()
        // The settings page is registered under the tag f3, and its class is
        // WallpaperOptionDialog.
        return activity.supportFragmentManager.findFragmentByTag("f3") as WallpaperOptionDialog
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Takes the oldest unread started intent from Robolectric's record, so a call right after a
     * click returns that click's intent.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun settingsRowsShowAboutSendTheirIntentsAndSetTheTheme() {
        val settings = open().binding
        settings.about.performClick()
        idle()
        assertEquals("Version 1.3.0", dialog().findViewById<TextView>(R.id.version)!!.text.toString())

        settings.privacyPolicy.performClick()
        assertEquals("https://api.example/app/v1/privacy_policy.html", started().dataString)
        settings.rate.performClick()
        assertEquals("market://details?id=com.lanberia.app.wallpaper.kimetsu.live", started().dataString)
        settings.share.performClick()
        // Share wraps its intent in a chooser, and the inner intent sits in EXTRA_INTENT.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.lanberia.app.wallpaper.kimetsu.live"))
        settings.feedback.performClick()
        assertEquals(listOf("support@contact.example"), started().getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // With checkActivities on, Robolectric refuses to start intents that no known activity
        // resolves, so rate and feedback fall back to their toasts.
        shadowOf(app).checkActivities(true) // no store and no mail app installed
        settings.rate.performClick()
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast())
        settings.feedback.performClick()
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast())

        val prefs = AppPreferences.getInstance(app).prefs
        var bold = R.id.text_system // dark comes last: it recreates the activity
        // Each pass expects the row picked on the previous pass to be bold; the first expects
        // system, the mode a fresh launch uses. The values 1, -1 and 2 are AppCompatDelegate's
        // MODE_NIGHT_NO, MODE_NIGHT_FOLLOW_SYSTEM and MODE_NIGHT_YES.
        for ((row, text, mode) in listOf(Triple(R.id.theme_light, R.id.text_light, 1),
                Triple(R.id.theme_system, R.id.text_system, -1), Triple(R.id.theme_dark, R.id.text_dark, 2))) {
            settings.theme.performClick()
            idle()
            assertEquals(Typeface.BOLD, dialog().findViewById<TextView>(bold)!!.typeface.style)
            dialog().findViewById<View>(row)!!.performClick()
            idle()
            // Picking a row closes the dialog, stores the mode under key_theme and applies it to
            // the whole process.
            assertFalse(dialog().isShowing)
            assertEquals(mode, prefs.getInt("key_theme", 0))
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            bold = text
        }
    }

    @Test
    fun aRecreatedSettingsViewGetsItsListeners() {
        val settings = open()
        // Detach and then attach with commitNow destroy and rebuild the fragment's view, so
        // listeners set only on the first view would be lost.
        settings.parentFragmentManager.beginTransaction().detach(settings).commitNow()
        settings.parentFragmentManager.beginTransaction().attach(settings).commitNow()
        settings.requireView().findViewById<View>(R.id.about)!!.performClick()
        idle()
        assertEquals("Version 1.3.0", dialog().findViewById<TextView>(R.id.version)!!.text.toString())
    }

    @Test
    fun hiddenAutoWallpaperAndPaginationRowsStillWork() {
        val settings = open().binding
        // Both rows are hidden but still wired, and performClick runs a listener whatever the
        // view's visibility.
        assertEquals(View.GONE, settings.autoWallpaper.visibility)
        assertEquals(View.GONE, settings.pagination.visibility)
        settings.autoWallpaper.performClick()
        assertEquals(AutoWallpaperChangerActivity::class.java.name, started().component!!.className)
        // Starting from the stored off state, two clicks turn pagination on and then off, and the
        // switch and the preference must agree each time.
        for (on in listOf(true, false)) {
            settings.pagination.performClick()
            assertEquals(on, settings.paginationSwitch.isChecked)
            assertEquals(on, AppPreferences.getInstance(app).isPaginationEnabled)
        }
    }
}
