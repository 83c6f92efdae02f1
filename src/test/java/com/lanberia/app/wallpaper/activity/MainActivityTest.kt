/*
 * Launches MainActivity and checks what the launch sets up: the seeded categories, the
 * follow-system night mode, the ad platform from the config with its loader, and the bottom
 * navigation with one pager page per tab.
 */
package com.lanberia.app.wallpaper.activity

import androidx.appcompat.app.AppCompatDelegate
import app.ads.AdManager
import app.testing.AppTest
import com.gauravk.bubblenavigation.BubbleToggleView
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTest() {
    @Test
    fun launchSeedsDatabaseAndShowsEachPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitSeed()
        assertTrue(io { repository.database.categoryDao().getAll() }.map { it.id }.containsAll(listOf("forest", "ocean", "city", "abstract")))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertEquals("unity", AdManager.getInstance().adPlatform)
        assertTrue(AdManager.getInstance().adLoaders["unity"] != null)

        val navigation = activity.binding.navigation
        assertNull(navigation.findViewById<BubbleToggleView>(R.id.nav_category))
        val pages = listOf(R.id.nav_home, R.id.nav_favorite, R.id.nav_download, R.id.nav_setting)
        // Tabs are clicked from last to first, so each click moves the pager off the page before.
        // The pager index must equal the tab's position in the bar.
        for (id in pages.reversed()) {
            navigation.findViewById<BubbleToggleView>(id)!!.performClick()
            idle()
            assertEquals(navigation.indexOfChild(navigation.findViewById(id)), activity.binding.pager.currentItem)
        }
        assertEquals(pages, (0 until navigation.childCount).map { navigation.getChildAt(it).id })
    }
}
