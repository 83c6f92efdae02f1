/*
 * Counts images per category with one DAO query each, posts the id-to-count map in a single
 * update, and logs the elapsed time.
 */
package app.wallpaper.viewmodel

import android.util.Log
import app.data.dao.Category

suspend fun CategoryPageViewModel.loadCategoryItemCount(categories: List<Category>) {
    val start = System.currentTimeMillis()

    val mapResult = hashMapOf<String, Int>()
    categories.forEach { category ->
        val count = repository.database.imageDao().getCategoryImageCount(category.id, repository.preferences.imageTime)
        // A duplicate category id keeps the later count.
        mapResult[category.id] = count
    }

    // postValue is used because this runs on a background dispatcher. An empty category list posts
    // an empty map.
    categoryItemCounts.postValue(mapResult)

    // Get time
    val s = "loadCategoryItemCount - time: ${System.currentTimeMillis() - start}"
    val className = Throwable().stackTrace[2].className
    val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
    Log.d(sb.toString(), s)
}
