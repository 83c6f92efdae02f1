/*
 * Schedules, cancels and restores from preferences a repeating alarm that broadcasts ACTION_ALARM
 * to AlarmReceiver. Scheduling and cancelling build the same PendingIntent, with the same request
 * code, component and action. That is how cancel finds the alarm and how a new schedule replaces
 * the old one.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.data.dao.AppPreferences
import com.lanberia.app.wallpaper.service.AlarmReceiver

const val ACTION_ALARM = "com.lanberia.app.wallpaper.kimetsu.live.ALARM"

// time_interval_index -> millis, in the order of the res array time_interval_values
private val INTERVALS = longArrayOf(15L, 30L, 60L, 180L, 360L, 720L, 1440L)

/**
 * An index outside the table falls back to entry 2, so -1 or 9 give 60 * 60 * 1000 = 3600000 ms,
 * and index 0 gives 15 * 60000 = 900000 ms.
 */
fun intervalMillis(index: Int): Long = INTERVALS.getOrElse(index) { INTERVALS[2] } * 60 * 1000

/**
 * FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and intent, and
 * FLAG_IMMUTABLE stops the receiver side from filling it in.
 */
private fun alarmIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
    context, AlarmReceiver.REQUEST_CODE,
    Intent(context, AlarmReceiver::class.java).setAction(ACTION_ALARM),
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
)

/**
 * Repeats the wallpaper change every intervalMillis, the first one interval from now; a new call
 * replaces the alarm set before.
 */
fun scheduleWallpaperChange(context: Context, intervalMillis: Long) {
    logDebug("scheduleWallpaperChange - interval: $intervalMillis")
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // RTC_WAKEUP uses wall-clock time and wakes the device. Repeating alarms are inexact, so the
    // system may move firings by some amount.
    alarmManager.setRepeating(
        AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, intervalMillis, alarmIntent(context)
    )
}

fun cancelWallpaperChange(context: Context) {
    logDebug("cancelWallpaperChange")
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(alarmIntent(context))
}

/**
 * Sets the alarm again from the stored settings, when the auto wallpaper changer is on.
 */
fun Context.setupAlarm() {
    val prefs = AppPreferences.getInstance(this)
    // When the changer is off, nothing happens here; an alarm that already exists is not
    // cancelled.
    if (prefs.isAutoWallpaperChangerEnabled()) {
        scheduleWallpaperChange(this, intervalMillis(prefs.getTimeIntervalIndex()))
    }
}
