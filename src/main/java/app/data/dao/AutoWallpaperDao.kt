/*
 * Room queries over auto_wallpaper. Rows are read by type or by index, one slot's id is rewritten
 * in place, and whole rows are inserted, replacing any row that has the same index.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class AutoWallpaperDao {
    @Query("SELECT * FROM auto_wallpaper WHERE type = :type")
    abstract fun getByType(type: Int): List<AutoWallpaper>

    /**
     * `index` is back-quoted because INDEX is an SQL keyword. The result is null when no row has
     * that index.
     */
    @Query("SELECT * FROM auto_wallpaper WHERE `index` = :index")
    abstract fun getByIndex(index: Int): AutoWallpaper?

    @Query("UPDATE auto_wallpaper SET id = :id WHERE `index` = :index")
    abstract fun updateId(index: Int, id: String)

    /**
     * REPLACE deletes any row with the same index before inserting. The Long returned is the
     * SQLite rowid of the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAndReturnId(autoWallpaper: AutoWallpaper): Long
}
