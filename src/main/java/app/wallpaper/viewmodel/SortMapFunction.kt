/*
 * Passes the image list through unchanged while recording on the owner whether sort 1 re-emitted
 * for the same (sort, page) pair. For example, currentSort (1, 0) with option (1, 0) gives true,
 * while option (2, 0) gives false.
 */
package app.wallpaper.viewmodel

import androidx.arch.core.util.Function
import app.data.dao.Image

class SortMapFunction(private val sortOption: Pair<Int, Int>, private val owner: HomePageViewModel) :  Function<List<Image>, List<Image>> {
    override fun apply(images: List<Image>): List<Image> {
        owner.isDefaultSort = sortOption.first == 1
                && owner.currentSort.first == sortOption.first
                && owner.currentSort.second == sortOption.second
        // Must follow the comparison above, or the check would always compare the option with
        // itself.
        owner.currentSort = sortOption

        // return map Image
        return images
    }
}
