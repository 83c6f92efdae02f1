/*
 * Exercises the home grid of MainActivity, the WallpaperListFragment tagged f0. The expected
 * contents come straight from the image table: every image after the config's image time, in table
 * order. Each test waits until the adapter's list equals a form of that list: reversed for oldest,
 * shuffled for random, or cut into pages of 198 when pagination is on. Sorting goes through a
 * bottom sheet in the fragment's child manager, and the stored sort code is read back from
 * AppPreferences.
 */
package app.ui.paged

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.AppPreferences
import app.testing.AppTest
import app.ui.adapter.viewholder.ImageViewHolder
import app.ui.adapter.viewholder.PagingViewHolder
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home page of MainActivity (WallpaperListFragment with no category). */
class WallpaperListFragmentTest : AppTest() {
    private lateinit var activity: MainActivity
    private val home get() = activity.supportFragmentManager.findFragmentByTag("f0") as WallpaperListFragment
    private val grid get() = home.adapter.currentList.map { it.imageId }
    /**
     * The tests below pin the sort codes as 1 for random, 2 for newest and 3 for oldest.
     */
    private val sortBy get() = AppPreferences.getInstance(app).sortBy

    /** The wallpapers after the image time, newest first, as the database holds them. */
    private val newest by lazy { io { imageDao.findAll() }.filter { it.dateAdded > 9691064090010 }.map { it.imageId } }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitSeed()
        // Setup returns before the grid is filled, so waiting for the exact list makes every test
        // start from newest first.
        waitFor { grid == newest }
    }

    private fun sheet() = home.childFragmentManager.findFragmentByTag("SortBottomSheetFragment") as SortOptionDialog

    private fun option(id: Int) = sheet().requireView().findViewById<TextView>(id)!!

    private fun sort(id: Int) {
        home.binding.sortBy.performClick()
        idle()
        option(id).performClick()
        idle()
    }

    @Test
    fun homeGridShowsThumbnailsDurationsAndScrollsBackToTop() {
        launch()
        val list = home.binding.recyclerView
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val first = list.findViewHolderForAdapterPosition(0) as ImageViewHolder
        waitFor { first.binding.image.tag == newest[0] } // set by the grid once the thumbnail is loaded
        val image = io { imageDao.findById(newest[0]) }!!
        assertTrue(DrawableImageViewTarget(first.binding.image).request.toString().contains("model=${image.thumbnailUrl}"))
        assertTrue(first.binding.image.drawable != null)

        // The cell for this id must show a duration badge. Scrolling down to it also passes the
        // point at which the scroll-to-top button appears.
        val video = newest.indexOf("710000251")
        list.scrollToPosition(video)
        idle()
        val cell = list.findViewHolderForAdapterPosition(video) as ImageViewHolder
        assertEquals(View.VISIBLE, cell.binding.durationLayout.visibility)
        assertEquals("01:05", cell.binding.duration.text.toString())
        assertEquals(View.VISIBLE, home.binding.scrollTop.visibility)

        home.binding.scrollTop.performClick()
        // The scroll back is animated, so each try moves the clock 100 ms until position 0 is the
        // first fully visible item.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); first() == 0 }
    }

    private fun first() = (home.binding.recyclerView.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()

    @Test
    fun sortSheetReordersTheGridAndShowsTheStoredChoiceBold() {
        launch()
        home.binding.sortBy.performClick()
        idle()
        assertEquals(Typeface.BOLD, option(R.id.newest).typeface.style)
        option(R.id.oldest).performClick()
        // Newest first came straight from the table, so oldest first is its exact reverse.
        waitFor { grid == newest.reversed() }
        assertEquals(3, sortBy)

        home.binding.sortBy.performClick()
        idle()
        assertEquals(Typeface.BOLD, option(R.id.oldest).typeface.style)
        assertFalse(option(R.id.newest).typeface.isBold)
        option(R.id.random).performClick()
        // Random is checked loosely: the grid must hold all ids in a different order. Since its
        // size must be 200 and its sorted ids equal newest's, newest holds 200 ids.
        waitFor { grid.size == 200 && grid != newest.reversed() }
        assertNotEquals(newest, grid)
        assertEquals(newest.sorted(), grid.sorted())
        assertEquals(1, sortBy)

        // The sort helper opens the sheet and picks in one step, whereas the earlier picks also
        // checked the bold marker.
        sort(R.id.newest)
        waitFor { grid == newest }
        assertEquals(2, sortBy)
    }

    @Test
    fun paginationOnShowsPagesOf198AndTheBarLoadsEachPage() {
        launch()
        sort(R.id.random)
        waitFor { sortBy == 1 && grid != newest }
        // the settings page's (hidden) pagination row, while random is chosen
        (activity.supportFragmentManager.findFragmentByTag("f3") as WallpaperOptionDialog).binding.pagination.performClick()
        // Turning pagination on while random is chosen switches the sort to newest, code 2, and
        // the first page is the newest 198.
        waitFor { grid == newest.take(198) }
        assertEquals(2, sortBy)
        assertEquals(View.VISIBLE, home.binding.paginationLayout.visibility)

        val bar = home.binding.paginationPage.getChildAt(0) as RecyclerView
        // The page bar is a RecyclerView whose first row lays out one child per page; 200 ids at
        // 198 per page make two pages.
        fun pages() = (bar.findViewHolderForAdapterPosition(0) as PagingViewHolder).binding.rootLayout.let { row ->
            (0 until row.childCount).map { row.getChildAt(it) }
        }
        waitFor { bar.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("1", "2"), pages().map { it.findViewById<TextView>(R.id.text)!!.text.toString() })
        // Page 2 holds the remaining two ids.
        pages()[1].performClick()
        waitFor { grid == newest.drop(198) }
        home.binding.paginationPrevious.performClick()
        waitFor { grid == newest.take(198) }
        home.binding.paginationNext.performClick()
        waitFor { grid == newest.drop(198) }

        home.binding.paginationSort.performClick() // a new sort starts again at page 1
        idle()
        assertEquals(View.GONE, option(R.id.random).visibility) // random cannot page
        option(R.id.oldest).performClick()
        // Oldest with paging shows the first 198 of the reversed list, and the bar's first page is
        // selected again.
        waitFor { grid == newest.reversed().take(198) }
        idle()
        assertTrue(pages()[0].isSelected)
        home.binding.paginationNext.performClick()
        // Next from page 1 shows the last two ids of the oldest-first order.
        waitFor { grid == newest.reversed().drop(198) }
    }
}
