/*
 * Checks the category list shown by a CategoryFragment and the CategoryActivity that a row opens.
 * The fragment is hosted in AutoWallpaperChangerActivity, and its rows are compared one by one
 * with the category table after the seed. The intent from a row click is then replayed into a new
 * CategoryActivity, whose wallpaper grid, toolbar title, view rebuild and up button are checked.
 */
package app.ui.paged

import android.graphics.drawable.ColorDrawable
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.testing.AppTest
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.viewholder.CategoryViewHolder
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity
import com.lanberia.app.wallpaper.activity.CategoryActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The category list, and CategoryActivity opened from a row. */
class CategoryFragmentTest : AppTest() {
    @Test
    fun listShowsCategoriesAndARowOpensItsWallpapersUnderItsName() {
        // the app's one activity that hosts a CategoryFragment (MainActivity drops the category tab)
        val host = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get()
        host.showFragment(CategoryFragment())
        idle()
        awaitSeed()
        // The categories are read after the seed, so the DAO's getAll order is the order the
        // adapter must show.
        val categories = io { repository.database.categoryDao().getAll() }
        val list = host.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as CategoryAdapter
        // Rows are checked only once the adapter holds the same ids in the same order and four
        // counts, so the count text no longer changes.
        waitFor { adapter.currentList.map { it.id } == categories.map { it.id } && adapter.itemCounts.size == 4 }
        for ((i, category) in categories.withIndex()) {
            // RecyclerView returns null from findViewHolderForAdapterPosition for rows it has not
            // laid out, so each row is scrolled to and bound first.
            list.scrollToPosition(i)
            idle()
            val row = list.findViewHolderForAdapterPosition(i) as CategoryViewHolder
            // The expected count covers the category's images after the config's image time, the
            // same cut the expected grid below uses.
            val count = io { imageDao.getCategoryImageCount(category.id, 9691064090010) }
            assertEquals(category.name, row.binding.title.text.toString())
            assertEquals("$count wallpapers", row.binding.count.text.toString())
            waitFor { row.binding.image.drawable !is ColorDrawable } // the placeholder gave way to the cover
            // Glide's request on the image view is read back through a new target wrapping that
            // view. Its description names the model, which must be the category's cover.
            assertTrue(DrawableImageViewTarget(row.binding.image).request.toString().contains("model=${category.coverImageOrEmpty()}"))
        }

        list.scrollToPosition(1)
        idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric records the intent instead of starting the activity, so the intent is handed
        // to buildActivity by hand.
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup()
        val activity = controller.get()
        val expected = io { imageDao.findAll() }.filter { it.categoryId == categories[1].id && it.dateAdded > 9691064090010 }
        // The tag carries the category id, so finding it shows that the intent delivered the
        // second category.
        val fragment = activity.supportFragmentManager.findFragmentByTag("WallpaperListFragment_${categories[1].id}") as WallpaperListFragment
        waitFor { fragment.adapter.currentList.map { it.imageId } == expected.map { it.imageId } }
        assertEquals(categories[1].name, activity.binding.toolbar.title)
        // a view made again (as on return from the back stack) gets the grid too
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertTrue(fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.adapter === fragment.adapter)

        val toolbar = activity.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
        // Drives the rest of the lifecycle so the activity's teardown runs within the test.
        controller.pause().stop().destroy()
    }
}
