/*
 * Room queries on category_table. They give a live list and a one-shot list, both sorted by number
 * from highest to lowest, a lookup of the active category, a number update, a full wipe and a bulk
 * upsert.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class CategoryDao {
    /**
     * LiveData runs the query again and emits a new list whenever category_table changes.
     */
    @Query("SELECT * FROM category_table ORDER BY number DESC")
    abstract fun observeAll(): LiveData<List<Category>>

    @Query("SELECT * FROM category_table ORDER BY number DESC")
    abstract fun getAll(): List<Category>

    /**
     * If several rows are active, only the first one returned is used. If none is active, the
     * result is null.
     */
    @Query("SELECT * FROM category_table WHERE is_active = 1 LIMIT 1")
    abstract fun getActive(): Category?

    @Query("UPDATE category_table SET number = :number WHERE id = :id")
    abstract fun setNumber(id: String, number: Int)

    @Query("DELETE FROM category_table")
    abstract fun deleteAll()

    /**
     * A row whose id already exists is replaced whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(categories: List<Category>)
}
