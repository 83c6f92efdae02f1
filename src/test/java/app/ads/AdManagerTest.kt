/*
 * Opens the home list in pagination mode and counts the loader's interstitial shows after sort and
 * page actions. It checks that a second show inside limitTime is refused and that one is allowed
 * once lastShownTime is moved back by limitTime. AdManager and its loaders outlive each test's
 * application, so lastShownTime is reset first.
 */
package app.ads

import android.view.View
import app.data.dao.AppPreferences
import app.testing.AppTest
import app.ui.paged.SortOptionDialog
import app.ui.paged.WallpaperListFragment
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class AdManagerTest : AppTest() {
    @Test
    fun sortAndPageActionsShowAnInterstitialAtMostOncePerLimitTime() {
        val prefs = AppPreferences.getInstance(app).prefs
        // commit, not apply, so the flag is stored before the activity reads it.
        prefs.edit().putBoolean("key_pagination", true).commit()
        awaitSeed()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<WallpaperListFragment>().single()
        waitFor { home.binding.paginationPage.adapter!!.itemCount > 0 } // two pages of images
        val ads = AdManager.getInstance()
        val loader = ads.adLoaders[ads.adPlatform]!!
        ads.lastShownTime = 0 // the manager outlives each test's application
        // Runs the action, drains the main looper so its work completes, and returns the loader's
        // running show count.
        fun shows(action: () -> Unit): Int = action().let { idle(); loader.interstitialShows }
        fun sort(option: Int) = shows {
            home.binding.paginationSort.performClick()
            idle()
            (home.childFragmentManager.findFragmentByTag("SortBottomSheetFragment") as SortOptionDialog)
                .requireView().findViewById<View>(option)!!.performClick()
        }

        // The first sort shows an interstitial and stores the chosen order, which reads back as 3
        // for oldest.
        assertEquals(1, sort(R.id.oldest))
        assertEquals(3, prefs.getInt("key_sort_by", 0))
        // The count stays at 1 because this show falls within limitTime.
        assertEquals(1, shows { home.binding.paginationNext.performClick() }) // within the limit: refused
        // Moves the last show back by exactly limitTime, so now - lastShownTime >= limitTime and
        // the next action may show.
        ads.lastShownTime -= ads.limitTime
        assertEquals(2, shows { home.binding.paginationPrevious.performClick() })
        // The sort right after that show is refused, so the count stays at 2 while the stored
        // order still changes.
        assertEquals(2, sort(R.id.newest))
        assertEquals(2, prefs.getInt("key_sort_by", 0))
    }
}
