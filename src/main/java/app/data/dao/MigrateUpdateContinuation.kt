package app.data.dao

import android.content.Context
import android.util.Log
import app.wallpaper.model.CategoryResponse
import app.wallpaper.model.ImageResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reseeds from the same assets as the first run, replacing stored rows but keeping per-image user
 * state.
 */
class MigrateUpdateContinuation(private val context: Context) {
    operator fun invoke() {
        logD("initDatabase")
        SeedStatus.running = true
        val startTime = System.currentTimeMillis()
        val repo = WallpaperRepository.getInstance(context)

        try {
            val categoriesJson = context.readAsset("categories")
            val categoriesResponse = Gson().fromJson<List<CategoryResponse>>(categoriesJson, object : TypeToken<List<CategoryResponse>>() {}.type)
            val categories = categoriesResponse.map { Category(it.categoryId, it.categoryId.hashCode(), it.categoryName, it.coverImage, it.number, it.isActive) }

            // Runs only after parsing succeeds, so a bad asset leaves the old categories in place.
            repo.database.categoryDao().deleteAll()
            repo.saveCategories(categories)
        } catch (e: Exception) {
            logE("migrateUpdate - categories", e)
        }

        // Existing images by id, so their user state survives the reseed.
        val oldImages = repo.database.imageDao().findAll().map { it.imageId to it }.toMap()

        try {
            val images = arrayListOf<Image>()
            val imagesJson = context.readAsset("images1")

            val imagesResponse = Gson().fromJson<List<ImageResponse>>(imagesJson, object : TypeToken<List<ImageResponse>>() {}.type)

            imagesResponse.forEach {
                // The asset's name is matched against stored imageId keys. An unmatched name gets
                // the first-seed defaults.
                val task: Image? = oldImages[it.name]

                // Asset fields always replace stored ones. Only favourite, download and media URI
                // state carry over.
                images += Image(0, it.name!!, it.categoryName!!, it.path!!, it.videoName ?: "", it.duration, it.isActive, task?.favourite ?: false, task?.favouriteTime
                        ?: -1, task?.isDownloaded ?: false, task?.downloadedTime ?: -1, task?.mediaUri, it.dateCreated)
            }

            // Runs only after parsing succeeds, so a missing or bad asset leaves the old images in
            // place. oldImages was read before this delete, so it still holds the prior rows.
            repo.database.imageDao().deleteAll()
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
