/*
 * Each test waits for the seeded data, runs Room calls on a worker thread through io, and checks
 * the results against separate reads of the same table.
 */
package app.data.dao

import app.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The DAO code that no screen reaches yet: CategoryDao2 and ImageDao's count up to a time. */
class DaoQueriesTest : AppTest() {
    @Test
    fun categoryDao2WorksOnTheCategoryTableAsCategoryDaoDeclares() {
        awaitSeed()
        val dao = CategoryDao2(repository.database)
        io {
            dao.deleteAll()
            dao.insertAll(listOf(Category("a", 1, "A", null, 1, false), Category("b", 2, "B", null, 3, true), Category("c", 3, "C", null, 2, false)))
            // After this call the numbers are a=5, b=3 and c=2, so the highest-first order is a,
            // b, c; with its earlier 1, a would have come last.
            dao.setNumber("a", 5)
        }
        // every row, highest number first
        assertEquals(listOf("a", "b", "c"), io { dao.getAll() }.map { it.id })
        assertEquals(listOf("a", "b", "c"), dao.observeAll().await().map { it.id })
        // getActive returns the row whose last flag is true, here b.
        assertEquals("b", io { dao.getActive() }!!.id)
        io { dao.deleteAll() }
        // Reads through categoryDao, showing that deleteAll emptied the table the two DAOs share.
        assertEquals(listOf<Category>(), io { repository.database.categoryDao().getAll() })
    }

    @Test
    fun countByCategoryAndTimeCountsTheCategorysImagesUpToTheTime() {
        awaitSeed()
        val time = AppPreferences.getInstance(app).imageTime
        // The expected count is worked out in Kotlin over every image with the same <= rule, so
        // the query's boundary at time is checked too.
        val expected = io { imageDao.findAll() }.count { it.categoryId == "ocean" && it.dateAdded <= time }
        assertEquals(expected, io { imageDao.countByCategoryAndTime("ocean", time) })
    }
}
