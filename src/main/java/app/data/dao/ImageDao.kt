/*
 * Room access for image_table. Most reads return LiveData, so screens refresh when the table
 * changes. Nearly every read takes a time cutoff and keeps only rows whose date_added is above it.
 * findByCategoryAndTime and countByCategoryAndTime take the rows at or below the cutoff instead.
 * Paged reads use a zero-based page number. Writes are single-column updates, plus syncImages,
 * which applies inserts, updates and deletes in one transaction.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class ImageDao {
    /**
     * LiveData emits null while no row has that id.
     */
    @Query("SELECT * FROM image_table WHERE id = :id LIMIT 1")
    abstract fun observeById(id: String): LiveData<Image?>

    @Query("SELECT * FROM image_table ORDER BY date_added DESC")
    abstract fun observeAll(): LiveData<List<Image>>

    @Query("SELECT * FROM image_table ORDER BY ind ASC")
    abstract fun observeAllOrdered(): LiveData<List<Image>>

    /**
     * Counts only rows added after the cutoff, matching what the time-filtered lists show.
     */
    @Query("SELECT COUNT(*) FROM image_table WHERE date_added > :time")
    abstract fun countSince(time: Long): LiveData<Int>

    @Query("SELECT COUNT(*) FROM image_table WHERE category_id = :categoryId AND date_added > :time")
    abstract fun countByCategoryAfter(categoryId: String, time: Long): LiveData<Int>

    /**
     * Rows are sorted by ind first. date_added only breaks ties between rows with equal ind.
     */
    @Query("SELECT * FROM image_table WHERE date_added > :time ORDER BY ind ASC, date_added DESC")
    abstract fun observeRecent(time: Long): LiveData<List<Image>>

    /**
     * OFFSET is page times pageSize, so page 0 starts at the first row. Page 2 with pageSize 20
     * skips 40 rows and returns up to 20.
     */
    @Query("SELECT * FROM image_table WHERE date_added > :time ORDER BY ind ASC, date_added DESC LIMIT :pageSize OFFSET :page * :pageSize")
    abstract fun observePaged(time: Long, page: Int, pageSize: Int): LiveData<List<Image>>

    /**
     * Downloaded images are listed with the newest download first.
     */
    @Query("SELECT * FROM image_table WHERE is_downloaded = 1 AND date_added > :time ORDER BY downloaded_time DESC LIMIT :pageSize OFFSET :page * :pageSize")
    abstract fun observeDownloadedPaged(time: Long, page: Int, pageSize: Int): LiveData<List<Image>>

    @Query("SELECT * FROM image_table WHERE category_id = :categoryId AND date_added > :time ORDER BY ind ASC, date_added DESC LIMIT :pageSize OFFSET :page * :pageSize")
    abstract fun observeByCategoryPaged(
        categoryId: String, time: Long, page: Int, pageSize: Int
    ): LiveData<List<Image>>

    /**
     * Favourites are ordered by when they were favourited, newest first.
     */
    @Query("SELECT * FROM image_table WHERE category_id = :categoryId AND is_favourite = 1 AND date_added > :time ORDER BY favourite_time DESC LIMIT :pageSize OFFSET :page * :pageSize")
    abstract fun observeByCategoryFavouritePaged(
        categoryId: String, time: Long, page: Int, pageSize: Int
    ): LiveData<List<Image>>

    /**
     * Random order (sort 1) and oldest first (sort 3); the counts and favourites use the same time rule as the grid.
     */
    @Query("SELECT * FROM image_table WHERE date_added > :time ORDER BY RANDOM()")
    abstract fun getAllImages(time: Long): LiveData<List<Image>>

    /**
     * RANDOM() reshuffles each time the query runs again, so every table change can emit a new
     * order.
     */
    @Query("SELECT * FROM image_table WHERE category_id = :categoryId AND date_added > :time ORDER BY RANDOM()")
    abstract fun getCategoryImages(categoryId: String, time: Long): LiveData<List<Image>>

    /**
     * Oldest first, paged the same way as observePaged.
     */
    @Query("SELECT * FROM image_table WHERE date_added > :time ORDER BY date_added ASC LIMIT :pageSize OFFSET :page * :pageSize")
    abstract fun getAllImagesPage(time: Long, page: Int, pageSize: Int): LiveData<List<Image>>

    @Query("SELECT * FROM image_table WHERE category_id = :categoryId AND date_added > :time ORDER BY date_added ASC LIMIT :pageSize OFFSET :page * :pageSize")
    abstract fun getCategoryImagesPage(categoryId: String, time: Long, page: Int, pageSize: Int): LiveData<List<Image>>

    /**
     * Same count as countByCategoryAfter, but returned directly. Room rejects such calls on the
     * main thread by default.
     */
    @Query("SELECT COUNT(*) FROM image_table WHERE category_id = :categoryId AND date_added > :time")
    abstract fun getCategoryImageCount(categoryId: String, time: Long): Int

    @Query("SELECT * FROM image_table WHERE is_favourite = 1 AND date_added > :time ORDER BY favourite_time DESC")
    abstract fun getFavoriteImages(time: Long): LiveData<List<Image>>

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM image_table WHERE id = :id LIMIT 1")
    abstract fun findById(id: String): Image?

    @Query("SELECT * FROM image_table WHERE category_id = :categoryId AND date_added <= :time ORDER BY RANDOM() LIMIT 1")
    abstract fun findByCategoryAndTime(categoryId: String, time: Long): Image?

    @Query("SELECT * FROM image_table WHERE category_id = :categoryId AND date_added > :time")
    abstract fun observeByCategoryRecent(categoryId: String, time: Long): LiveData<List<Image>>

    /**
     * The complement of getCategoryImageCount: it counts rows at or before the cutoff.
     */
    @Query("SELECT COUNT(*) FROM image_table WHERE category_id = :categoryId AND date_added <= :time")
    abstract fun countByCategoryAndTime(categoryId: String, time: Long): Int

    /**
     * The subquery finds the newest date_added. If several rows share that value, LIMIT 1 returns
     * one of them. An empty table gives null.
     */
    @Query("SELECT * FROM image_table WHERE date_added = (SELECT MAX(date_added) FROM image_table) LIMIT 1")
    abstract fun findLatest(): Image?

    @Query("SELECT * FROM image_table ORDER BY date_added DESC")
    abstract fun findAll(): List<Image>

    /**
     * Takes the first active category and keeps its images whose date_added is at most that
     * category's number times 86,400,000, the milliseconds in a day. For example, number 3 admits
     * date_added values up to 259,200,000. The inner category_id refers to the image row being
     * tested.
     */
    @Query("SELECT * FROM image_table WHERE category_id = (SELECT id FROM category_table WHERE is_active = 1 LIMIT 1) AND date_added <= ((SELECT number FROM category_table WHERE id = category_id) * 24 * 60 * 60 * 1000) ORDER BY date_added desc")
    abstract fun findAllActive(): List<Image>

    /**
     * Protected, so outside callers insert only through syncImages. REPLACE overwrites the whole
     * row with the same id, including its favourite and download state.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertAll(images: List<Image>)

    @Query("DELETE FROM image_table WHERE id = :id")
    abstract fun deleteById(id: String)

    /**
     * Changes only the category and the active flag, leaving favourite, download and media fields
     * as they are.
     */
    @Query("UPDATE image_table SET category_id = :categoryId, is_active = :active WHERE id = :id")
    abstract fun updateCategoryAndActive(id: String, categoryId: String, active: Boolean)

    @Query("UPDATE image_table SET date_added = :time WHERE id = :id")
    abstract fun setDateAdded(id: String, time: Long)

    /**
     * time is stored with the flag whichever way the flag is set.
     */
    @Query("UPDATE image_table SET is_favourite = :favourite, favourite_time = :time WHERE id = :id")
    abstract fun setFavourite(id: String, favourite: Boolean, time: Long)

    @Query("UPDATE image_table SET is_downloaded = :downloaded, downloaded_time = :time WHERE id = :id")
    abstract fun setDownloaded(id: String, downloaded: Boolean, time: Long)

    @Query("UPDATE image_table SET media_uri = :mediaUri WHERE id = :id")
    abstract fun setMediaUri(id: String, mediaUri: String?)

    @Query("DELETE FROM image_table")
    abstract fun deleteAll()

    /**
     * Room wraps the body in one transaction, so a failure partway rolls back the inserts, updates
     * and deletes together. The steps run insert, then update, then delete, so an image in both
     * the insert and delete lists ends up deleted.
     */
    @Transaction
    open fun syncImages(insertImages: List<Image>, updateImages: List<Image>, deleteImages: List<Image>){
        insertAll(insertImages)
        for (image in updateImages){
            updateCategoryAndActive(image.imageId, image.categoryId, image.active)
        }
        for (image in deleteImages){
            deleteById(image.imageId)
        }
    }
}
