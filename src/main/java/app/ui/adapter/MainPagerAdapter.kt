/*
 * Supplies the four pages of a ViewPager2 through FragmentStateAdapter: the wallpaper list with an
 * empty argument, favorites, downloaded, and WallpaperOptionDialog as the last page.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.paged.DownloadedFragment
import app.ui.paged.FavoriteFragment
import app.ui.paged.WallpaperListFragment
import app.ui.paged.WallpaperOptionDialog
import com.lanberia.app.wallpaper.kimetsu.live.R

class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Each entry is a factory rather than a fragment, so the pager gets a new instance whenever it
     * recreates a page.
     */
    val fragments: ArrayList<() -> Fragment>

    init {
        val titles = arrayListOf(
            R.string.home,
            R.string.favorites,
            R.string.downloaded,
            R.string.settings
        )
        // List order fixes page positions 0 to 3, and createFragment builds a new instance each
        // time the pager asks for a position.
        fragments = arrayListOf(
            { WallpaperListFragment.newInstance("") },
            { FavoriteFragment() },
            { DownloadedFragment() },
            { WallpaperOptionDialog() }
        )
    }

    /**
     * This is 4, the number of factories. Adding a page means adding a factory to the list.
     */
    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * A position outside 0 to 3 throws IndexOutOfBoundsException from the list.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]()
}
