/*
 * Tests AutoWallpaperChangerActivity: the on/off switch, the interval dropdown, and the source
 * radios with their lists. Effects are read from AppPreferences, from Robolectric's record of
 * AlarmManager schedules and from the auto-wallpaper table. A second open of the activity checks
 * that the stored choices are restored.
 */
package com.lanberia.app.wallpaper.activity

import android.app.AlarmManager
import android.view.View
import android.widget.ListPopupWindow
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.AppPreferences
import app.testing.AppTest
import app.ui.adapter.CategoryAdapter
import app.ui.paged.CategoryFragment
import app.ui.paged.DownloadedFragment
import app.ui.paged.FavoriteFragment
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** AutoWallpaperChangerActivity. */
class AutoWallpaperChangerActivityTest : AppTest() {
    private val prefs get() = AppPreferences.getInstance(app).prefs
    /**
     * Robolectric's record of scheduled alarms; a repeating alarm reports its interval.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun open() = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get().also { idle() }

    private fun shown(activity: AutoWallpaperChangerActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    @Test
    fun switchAndIntervalStoreTheirValuesAndScheduleTheAlarm() {
        val binding = open().binding
        assertEquals("Off", binding.textOnOff.text.toString())
        // The fake view shows while the changer is off and hides once it is on.
        assertTrue(binding.fakeView.isVisible)
        binding.actionOnOff.performClick()
        idle()
        assertTrue(prefs.getBoolean("auto_wallpaper_changer", false))
        assertTrue(binding.switchOnOff.isChecked && !binding.fakeView.isVisible)
        assertEquals("On", binding.textOnOff.text.toString())
        // single() also shows that exactly one alarm was scheduled.
        assertEquals(3600000L, alarms.single().interval) // the default interval, 1 hour

        binding.timeIntervalText.showDropDown()
        idle()
        // The dropdown's popup is a private field, so its list view is reached by reflection
        // through mPopup.
        val items = ReflectionHelpers.getField<ListPopupWindow>(binding.timeIntervalText, "mPopup").listView!!
        items.performItemClick(items.getChildAt(0), 0, 0)
        idle()
        assertEquals(0, prefs.getInt("time_interval_index", -1))
        assertEquals("15 minutes", binding.timeIntervalText.text.toString())
        // Changing the interval replaces the alarm instead of adding one; 900000 ms is 15 minutes.
        assertEquals(900000L, alarms.single().interval)

        binding.actionOnOff.performClick()
        idle()
        assertFalse(prefs.getBoolean("auto_wallpaper_changer", true))
        assertEquals("Off", binding.textOnOff.text.toString())
        // Switching off clears the preference and cancels every alarm.
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun sourceRadiosStoreTheTypeAndTheListPicksAreKept() {
        awaitSeed()
        val activity = open()
        // Favorites is the source on a fresh install.
        assertTrue(activity.binding.radioFavorite.isChecked && shown(activity) is FavoriteFragment)
        for ((radio, type, page) in listOf(Triple(activity.binding.radioDownloaded, 2, DownloadedFragment::class.java),
                Triple(activity.binding.radioCategories, 3, CategoryFragment::class.java))) {
            radio.performClick()
            idle()
            // The tests pin the types as 2 for downloaded and 3 for categories.
            assertEquals(type, prefs.getInt("auto_wallpaper_type", 0))
            assertTrue(page.isInstance(shown(activity)))
        }

        fun list(activity: AutoWallpaperChangerActivity) = shown(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        val categories = io { repository.database.categoryDao().getAll() }.map { it.id }
        // All four seeded categories must be listed before any row is tapped.
        waitFor { (list(activity).adapter as CategoryAdapter).itemCount == 4 }
        for ((row, picked) in listOf(0 to 1, 1 to 2, 1 to 1)) { // pick two, then drop the second again
            list(activity).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            // A tap toggles the category in the rows stored under type 3. The saved ids must be
            // the first picked ones in category order: one, then two, then one again.
            waitFor { io { repository.database.autoWallpaperDao().getByType(3) }.map { it.id } == categories.take(picked) }
        }

        // A new activity reads back the stored type and picks, so categories is checked and only
        // the first row is ticked with its checkbox shown.
        val again = open()
        assertTrue(again.binding.radioCategories.isChecked)
        val adapter = list(again).adapter as CategoryAdapter
        waitFor { adapter.itemCount == 4 && adapter.isChecked(0) }
        assertFalse(adapter.isChecked(1))
        assertEquals(View.VISIBLE, list(again).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox)!!.visibility)
    }
}
