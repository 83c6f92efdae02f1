/*
 * Covers the Favorites and Downloaded pages of MainActivity with one shared scenario. Three seeded
 * images are marked a few milliseconds apart, and the page opened from the bottom navigation must
 * list them newest first. A long press then starts selection, a tap adds a second cell, and the
 * delete action removes the selected cells until the empty view shows.
 */
package app.ui.paged

import android.view.View
import androidx.core.view.isVisible
import app.testing.AppTest
import app.ui.adapter.viewholder.ImageViewHolder
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The Favorites and Downloaded pages of MainActivity. */
class FavoriteAndDownloadedTest : AppTest() {
    private val ids = listOf("710000168", "710000225", "710000282")

    /** Marks [ids] one after the other, opens the page, then selects and deletes as a user does. */
    private fun selectAndDelete(tab: Int, tag: String, mark: (String) -> Unit) {
        awaitSeed()
        // The 5 ms sleep keeps each mark's time distinct, so newest first is exactly the reverse
        // of ids.
        ids.forEach { io { mark(it) }; Thread.sleep(5) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.navigation.findViewById<View>(tab)!!.performClick()
        idle()
        val page = activity.supportFragmentManager.findFragmentByTag(tag) as ImageGridFragment
        val shown = { page.adapter.currentList.map { it.imageId } }
        waitFor { shown() == ids.reversed() } // the newest first
        assertFalse(page.binding.emptyView.isVisible)
        fun cell(position: Int) = page.binding.recyclerView.findViewHolderForAdapterPosition(position) as ImageViewHolder

        // The long press starts selection with cell 0, so the tap that follows toggles cell 1
        // instead of opening it. Once selection is on, every checkbox shows, including the one on
        // unselected cell 2.
        cell(0).itemView.performLongClick()
        idle()
        cell(1).itemView.performClick()
        idle()
        assertTrue(cell(0).binding.checkbox.isVisible && cell(2).binding.checkbox.isVisible)
        assertEquals(listOf(true, true, false), (0..2).map { page.adapter.isSelected(it) })
        activity.findViewById<View>(R.id.action_delete)!!.performClick()
        // Positions 0 and 1 held the two newest ids, so only the oldest, the first of ids, is
        // left.
        waitFor { shown() == ids.take(1) }

        cell(0).itemView.performClick()
        activity.findViewById<View>(R.id.action_delete)!!.performClick()
        waitFor { shown().isEmpty() }
        assertTrue(page.binding.emptyView.isVisible)
    }

    @Test
    fun favoritesPageListsNewestFavouriteFirstAndDeletesTheSelected() =
        selectAndDelete(R.id.nav_favorite, "f1") { repository.setFavourite(it, true) }

    @Test
    fun downloadedPageListsNewestDownloadFirstAndDeletesTheSelected() {
        selectAndDelete(R.id.nav_download, "f2") { repository.setDownloaded(it, true) }
        // Deleting from the Downloaded page must also clear the downloaded flag in the table, not
        // only remove the rows.
        assertTrue(io { imageDao.findAll() }.none { it.isDownloaded })
    }
}
