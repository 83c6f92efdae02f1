/*
 * Builds a version 4 database file by hand, then lets the app open it: the upgrade must replace
 * all images and categories with those in the assets while keeping, by image id, the favourite,
 * downloaded and media uri columns of stored rows. The second test runs MigrateUpdateContinuation
 * with the app's assets out of reach and expects the rows and their favourite flag left as they
 * were.
 */
package com.lanberia.app.wallpaper.db

import android.content.ContextWrapper
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import app.data.dao.MigrateUpdateContinuation
import app.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MigrationTest : AppTest() {
    @Test
    fun openingAVersion4DatabaseReseedsFromTheAssetsAndKeepsFavouriteDownloadedAndMediaUri() {
        // The file is named wallpaper at the app's database path so the app opens it; mkdirs
        // creates the folder SQLite won't create itself.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("wallpaper").apply { parentFile!!.mkdirs() }, null).use { db ->
            // the tables of version 4, as its entities declare them
            db.execSQL("CREATE TABLE `category_table` (`id` TEXT NOT NULL, `key` INTEGER NOT NULL, `name` TEXT NOT NULL, `cover_image` TEXT, `number` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `image_table` (`ind` INTEGER NOT NULL, `id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `path` TEXT NOT NULL, `video_name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_favourite` INTEGER NOT NULL, `favourite_time` INTEGER NOT NULL, `is_downloaded` INTEGER NOT NULL, `downloaded_time` INTEGER NOT NULL, `media_uri` TEXT, `date_added` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX `index_image_table_category_id` ON `image_table` (`category_id`)")
            db.execSQL("CREATE TABLE `auto_wallpaper` (`index` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`index`))")
            db.execSQL("INSERT INTO category_table VALUES ('gone', 1, 'Gone', NULL, 1, 1)")
            // Placeholders fill ind, id, is_favourite, favourite_time, is_downloaded,
            // downloaded_time and media_uri; every row sits in category gone with date_added 5.
            val image = "INSERT INTO image_table VALUES (?, ?, 'gone', 'old', '', 0, 1, ?, ?, ?, ?, ?, 5)"
            // Three mixes: favourite only, downloaded with a media uri, and both.
            db.execSQL(image, arrayOf(1, "710000101", 1, 111, 0, -1, null))
            db.execSQL(image, arrayOf(2, "710000102", 0, -1, 1, 222, "content://media/external/images/media/7"))
            db.execSQL(image, arrayOf(3, "710000103", 1, 333, 1, 444, "content://media/external/images/media/8"))
            // Stamping user_version 4 makes the app treat the file as an older schema and run the
            // upgrade.
            db.version = 4
        }
        awaitSeed()
        val images = io { imageDao.findAll() }.associateBy { it.imageId }
        assertEquals(210, images.size)
        // Category gone is not carried over; only the assets' categories remain.
        assertEquals(setOf("forest", "ocean", "city", "abstract"), io { repository.database.categoryDao().getAll() }.map { it.id }.toSet())
        fun state(id: String) = images[id]!!.run { listOf(favourite, favouriteTime, isDownloaded, downloadedTime, mediaUri) }
        assertEquals(listOf(true, 111L, false, -1L, null), state("710000101"))
        assertEquals(listOf(false, -1L, true, 222L, "content://media/external/images/media/7"), state("710000102"))
        assertEquals(listOf(true, 333L, true, 444L, "content://media/external/images/media/8"), state("710000103"))
        // An image new in the assets gets the defaults: not favourite, not downloaded, times -1,
        // no uri.
        assertEquals(listOf(false, -1L, false, -1L, null), state("710000104"))
        // the assets' own fields replace the stored ones
        assertEquals(listOf("city", 1700000000000L + 2 * 3600000), images["710000103"]!!.run { listOf(categoryId, dateAdded) })
    }

    @Test
    fun aReseedWithoutTheAssetsKeepsTheStoredImages() {
        awaitSeed()
        io { repository.setFavourite("710000101", true) }
        // getAssets returns the system's AssetManager, where the app's asset files are not found.
        val noAssets = object : ContextWrapper(app) { override fun getAssets() = Resources.getSystem().assets }
        io { MigrateUpdateContinuation(noAssets)() }
        // The reseed without assets leaves all 210 rows and the favourite set above in place.
        assertEquals(210, io { imageDao.findAll() }.size)
        assertTrue(io { imageDao.findById("710000101") }!!.favourite)
    }
}
