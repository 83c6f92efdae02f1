/*
 * Fetches categories from the network, compares them with the stored ones, saves only new or
 * changed entries, then records categoryVersion in preferences. A null body returns early and any
 * exception is logged and swallowed. In both cases the version is left unchanged, so it is written
 * only after a successful save.
 */
package app.wallpaper.viewmodel

import android.util.Log
import app.data.dao.Category
import app.network.ApiClient
import app.network.WallpaperApi

suspend fun MainViewModel.loadCategories(categoryVersion: Int) {
    try {
        val start = System.currentTimeMillis()
        // execute() blocks the calling thread, so callers must run this off the main thread.
        // body() is null for unsuccessful responses, which the next check handles.
        val categoryResponses = ApiClient.retrofit.create(WallpaperApi::class.java).fetchCategories().execute().body()

        if (categoryResponses == null) {
            val s = "loadCategories - categoryResponses is null"
            val className = Throwable().stackTrace[2].className
            val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
            Log.e(sb.toString(), s)
            return
        }

        "loadCategories - size: $categoryResponses".let {
            val className = Throwable().stackTrace[2].className
            val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
            Log.d(sb.toString(), it)
        }

        // Keep only new categories and those whose active flag, cover or name changed
        val categories = repository.database.categoryDao().getAll().associateBy { it.id }.run {
            arrayListOf<Category>().apply {
                categoryResponses.forEach {
                    if (!containsKey(it.categoryId)) {
                        add(
                            Category(
                                it.categoryId,
                                it.categoryId.hashCode(),
                                it.categoryName,
                                it.coverImage,
                                it.number,
                                it.isActive
                            )
                        )
                    } else {
                        // Only the active flag, cover and name count as changes. A response
                        // differing only in number is not saved, and stored categories missing
                        // from the response are left untouched.
                        this@run[it.categoryId]?.let { category ->
                            if (it.isActive != category.isActive || it.coverImage != category.coverImage || it.categoryName != category.name) {
                                add(
                                    Category(
                                        it.categoryId,
                                        it.categoryId.hashCode(),
                                        it.categoryName,
                                        it.coverImage,
                                        it.number,
                                        it.isActive
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // The list may be empty when nothing changed, and the version is still updated afterwards.
        repository.saveCategories(categories)

        val prefEditor = preferences.prefs.edit()
        // Reached only after saveCategories returns without throwing.
        prefEditor.putInt("key_category_version", categoryVersion)
        prefEditor.apply()

        "updateCategories - time: ${System.currentTimeMillis() - start}".let {
            val className = Throwable().stackTrace[2].className
            val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
            Log.d(sb.toString(), it)
        }
    } catch (e: Exception) {
        // Catches failures from the network call, the DAO and saving alike, so the caller never
        // sees an exception.
        val className = Throwable().stackTrace[2].className
        val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
        Log.e(sb.toString(), "loadCategories", e)
    }
}
