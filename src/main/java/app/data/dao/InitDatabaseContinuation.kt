/*
 * Seeds the wallpaper repository from bundled assets. The "categories" asset is parsed into
 * Category rows and saved; then "images1" is parsed into Image rows and passed to syncImages;
 * finally the active category, if any, is passed back to updateCategory. SeedStatus.running is
 * raised before the work and cleared after both stages. Each stage catches its own exceptions, so
 * a bad categories asset does not stop the images stage.
 */
package app.data.dao

import android.content.Context
import android.util.Log
import app.wallpaper.model.CategoryResponse
import app.wallpaper.model.ImageResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InitDatabaseContinuation(private val context: Context) {
    operator fun invoke() {
        logD("initDatabase")
        SeedStatus.running = true
        val startTime = System.currentTimeMillis()
        val repo = WallpaperRepository.getInstance(context)

        try {
            val categoriesJson = context.readAsset("categories")
            // The anonymous TypeToken subclass keeps the List<CategoryResponse> element type at
            // runtime so Gson builds CategoryResponse objects.
            val categoriesResponse = Gson().fromJson<List<CategoryResponse>>(categoriesJson, object : TypeToken<List<CategoryResponse>>() {}.type)
            // The second field is the hash of categoryId.
            val categories = categoriesResponse.map { Category(it.categoryId, it.categoryId.hashCode(), it.categoryName, it.coverImage, it.number, it.isActive) }

            repo.saveCategories(categories)
        } catch (e: Exception) {
            logE("initDatabase - categories", e)
        }

        try {
            val images = arrayListOf<Image>()
            val imagesJson = context.readAsset("images1")

            // When the asset read yields null, images stays empty and syncImages still runs with
            // an empty list.
            if (imagesJson != null) {
                val imagesResponse = Gson().fromJson<List<ImageResponse>>(imagesJson, object : TypeToken<List<ImageResponse>>() {}.type)

                imagesResponse.forEach {
                    // New rows start unfavourited and not downloaded, with -1 times and no media
                    // URI. A null name, category or path throws here and skips the whole batch,
                    // syncImages included.
                    images += Image(0, it.name!!, it.categoryName!!, it.path!!, it.videoName ?: "", it.duration, it.isActive, false, -1, false, -1, null, it.dateCreated)
                }
            }

            repo.syncImages(images, arrayListOf(), arrayListOf())
            logD("initDatabase - images size: ${images.size}")
        } catch (e: Exception) {
            logE("initDatabase - images", e)
        }

        val category = repo.getActiveCategory()
        if (category != null) {
            repo.updateCategory(category)
        }

        SeedStatus.running = false

        logD("initDatabase - time: ${System.currentTimeMillis() - startTime}")
    }

    // The tag ends with the simple name of the class found two frames up the stack.
    private inline fun logD(msg: String) {
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
    }

    private inline fun logE(msg: String, e: Exception) {
        val className = Throwable().stackTrace[2].className
        Log.e("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg, e)
    }
}
