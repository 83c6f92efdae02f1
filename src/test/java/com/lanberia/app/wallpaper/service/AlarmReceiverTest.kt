/*
 * Robolectric tests of AlarmReceiver. On the alarm action it picks a random wallpaper from the
 * entries of the chosen source type, sets the scaled and cropped bitmap on home and lock screens
 * and appends a line with the id to files/log.txt. On boot or package replacement it schedules the
 * repeating alarm only while the changer is enabled.
 */
package com.lanberia.app.wallpaper.service

import android.app.AlarmManager
import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.Intent
import android.graphics.Point
import android.view.WindowManager
import app.data.dao.AppPreferences
import app.data.dao.AutoWallpaper
import app.testing.AppTest
import app.util.ACTION_ALARM
import app.util.cancelWallpaperChange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWallpaperManager
import java.io.File

class AlarmReceiverTest : AppTest() {
    /**
     * The type selects which inserted entries are used: 1 and 2 name images, 3 names a category.
     */
    private fun settings(enabled: Boolean, type: Int = 1) = AppPreferences.getInstance(app).prefs.edit()
        .putBoolean("auto_wallpaper_changer", enabled).putInt("auto_wallpaper_type", type).putInt("time_interval_index", 0).commit()

    @Test
    fun alarmSetsARandomImageOfTheChosenSourceScaledAndCroppedOnHomeAndLockAndLogsIt() {
        RuntimeEnvironment.setQualifiers("w100dp-h400dp") // narrower than the image at screen height: it is cropped
        awaitSeed()
        val dao = repository.database.autoWallpaperDao()
        // Each pair is a source type and the image or category id the changer may use for it.
        io { listOf(1 to "710000120", 1 to "710000121", 2 to "710000130", 3 to "ocean").forEach { dao.insertAndReturnId(AutoWallpaper(0, it.first, it.second)) } }
        // Expected sizes come from the display's real size, which the qualifiers above set.
        val screen = Point().also { app.getSystemService(WindowManager::class.java)!!.defaultDisplay.getRealSize(it) }
        val log = File(app.filesDir, "log.txt")
        fun entries() = if (log.exists()) log.readLines().filter { it.isNotEmpty() } else listOf()
        val manager = shadowOf(WallpaperManager.getInstance(app))
        // ocean images up to the image time (710000114 and later are newer)
        for ((type, pool) in listOf(1 to setOf("710000120", "710000121"), 2 to setOf("710000130"), 3 to setOf("710000102", "710000106", "710000110"))) {
            settings(true, type)
            // Cleared each round so the bitmaps checked are the ones this alarm set.
            ShadowWallpaperManager.reset()
            val count = entries().size
            AlarmReceiver().onReceive(app, Intent(ACTION_ALARM))
            // The work ends after onReceive returns, so the test waits for a new log line and
            // reads the chosen id from it.
            waitFor { entries().size > count }
            assertTrue(Regex("id=(\\d+),").find(entries().last())!!.groupValues[1] in pool)
            for (which in listOf(FLAG_SYSTEM, FLAG_LOCK)) { // the 90x160 image, scaled to the screen height, middle 1.2 widths
                val bitmap = manager.getBitmap(which)!!
                assertEquals(screen.y, bitmap.height)
                // For a 100x400 pixel screen the image scales to 225x400, of which the middle 120
                // pixels are kept.
                assertEquals((screen.x * 1.2f).toInt(), bitmap.width)
            }
        }
    }

    @Test
    fun bootAndPackageReplacedScheduleTheAlarmOnlyWhenEnabled() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED)) {
            // Clears any alarm left by the previous action so single() sees only this one.
            cancelWallpaperChange(app)
            settings(false)
            AlarmReceiver().onReceive(app, Intent(action))
            assertNull(alarms.peekNextScheduledAlarm())
            settings(true)
            AlarmReceiver().onReceive(app, Intent(action))
            val alarm = alarms.scheduledAlarms.single()
            // Interval index 0 repeats every 15 minutes.
            assertEquals(15 * 60 * 1000L, alarm.interval)
            // The alarm's PendingIntent carries ACTION_ALARM addressed to AlarmReceiver, the path
            // the first test drives by hand.
            val fired = shadowOf(alarm.operation).savedIntent
            assertEquals(ACTION_ALARM, fired.action)
            assertEquals(AlarmReceiver::class.java.name, fired.component!!.className)
        }
    }
}
