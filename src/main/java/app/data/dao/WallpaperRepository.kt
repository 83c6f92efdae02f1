/*
 * Process-wide entry point that passes category and image reads and writes to the Room DAOs. Image
 * lists are filtered by the imageTime cutoff held in AppPreferences. Favourite and download
 * changes are stamped with the current time. One instance is shared through getInstance.
 */
package app.data.dao

import android.content.Context
import androidx.lifecycle.LiveData
import com.lanberia.app.wallpaper.db.AppDatabase

class WallpaperRepository private constructor(context: Context) {
    val database: AppDatabase = AppDatabase.getInstance(context)
    val preferences = AppPreferences.getInstance(context)

    fun getActiveCategory(): Category? {
        return database.categoryDao().getActive()
    }

    /**
     * An empty categoryId means all categories; any other value limits the result to that
     * category. Both paths use preferences.imageTime as the date_added cutoff.
     */
    fun getImages(categoryId: String, page: Int, pageSize: Int): LiveData<List<Image>> {
        return if (categoryId.isEmpty()) {
            database.imageDao().observePaged(preferences.imageTime, page, pageSize)
        } else {
            database.imageDao().observeByCategoryPaged(categoryId, preferences.imageTime, page, pageSize)
        }
    }

    /**
     * Categories whose id already exists are replaced.
     */
    fun saveCategories(categories: List<Category>) {
        database.categoryDao().insertAll(categories)
    }

    fun syncImages(insertImages: List<Image>, updateImages: List<Image>, deleteImages: List<Image>) {
        database.imageDao().syncImages(insertImages, updateImages, deleteImages)
    }

    /**
     * Writes only the number column, so other changed fields of the category are not saved.
     */
    fun updateCategory(category: Category) {
        database.categoryDao().setNumber(category.id, category.number)
    }

    fun setFavourite(imageId: String, favourite: Boolean) {
        // The current time goes into favourite_time, which sets the newest-first order of
        // favourites.
        database.imageDao().setFavourite(imageId, favourite, System.currentTimeMillis())
        // Unfavouriting also drops the image from the favourites (type 1) auto-wallpaper picks.
        if (!favourite) {
            database.autoWallpaperDao().updateId(1, imageId)
        }
    }

    fun setDownloaded(imageId: String, downloaded: Boolean) {
        database.imageDao().setDownloaded(imageId, downloaded, System.currentTimeMillis())
    }

    fun setMediaUri(imageId: String, mediaUri: String?) {
        database.imageDao().setMediaUri(imageId, mediaUri)
    }

    companion object {

        @Volatile
        private var INSTANCE: WallpaperRepository? = null

        fun getInstance(context: Context): WallpaperRepository {
            // The instance is checked once without the lock and again inside it, so concurrent
            // first calls build only one repository.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: WallpaperRepository(context).also { INSTANCE = it }
            }
        }
    }
}
