/*
 * Tests how MainViewModel's config and category fetch updates the preferences and the category
 * table. A launch after the seed must store the config values. When the server offers a newer
 * category version, it must also save new or renamed categories while keeping a number-only
 * change. The second test points the server at other content folders to show that a missing config
 * or category list leaves the stored state as it was.
 */
package app.wallpaper.viewmodel

import android.graphics.BitmapFactory
import app.data.dao.AppPreferences
import app.data.dao.SeedStatus
import app.network.ApiClient
import app.network.WallpaperApi
import app.testing.AppTest
import com.lanberia.app.wallpaper.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File
import java.nio.file.Files

class MainViewModelTest : AppTest() {
    private val prefs get() = AppPreferences.getInstance(app).prefs
    /**
     * Maps each category id to its name and number, the two fields the comparisons look at.
     */
    private fun categories() = io { repository.database.categoryDao().getAll() }.associate { it.id to (it.name to it.number) }

    @Test
    fun launchStoresTheConfigAndSavesNewOrChangedCategoriesOfANewerVersion() {
        awaitSeed()
        waitFor { !SeedStatus.running } // the seed's last step writes a number too
        io { repository.database.categoryDao().setNumber("forest", 99) } // a change of number alone is not saved
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The stored version 2 marks the end of the category update. Forest keeps the local 99,
        // since only its number differed, and space is new.
        waitFor { prefs.getInt("key_category_version", 0) == 2 }
        assertEquals(mapOf("forest" to ("Forest" to 99), "ocean" to ("Ocean" to 53), "city" to ("City Lights" to 52),
            "abstract" to ("Abstract" to 52), "space" to ("Space" to 2)), categories())
        assertEquals("unity", prefs.getString("ads_platform", null))
        assertEquals(180000L, prefs.getLong("ads_limit_time", 0))
        assertTrue(prefs.getBoolean("show_vote_dialog", false))
        assertEquals(9691064090010L, prefs.getLong("key_image_time", 0))
        assertEquals(listOf(1, 1), listOf("forest", "space").map { prefs.getInt(it, 0) })

        // the API's other calls: an image list, and an image by its full url
        val api = ApiClient.retrofit.create(WallpaperApi::class.java)
        assertEquals(listOf("720000101", "720000102"), api.fetchImages("images/space").execute().body()!!.map { it.name })
        val url = io { imageDao.findById("710000101") }!!.fullSizeUrl
        // The full-size image decodes to 90 pixels wide, the same width the preview tests expect
        // for the full image.
        assertEquals(90, BitmapFactory.decodeStream(api.downloadImage(url).execute().body()!!.byteStream()).width)
    }

    @Test
    fun aFailedFetchChangesNothingAndAKnownVersionFetchesNoCategories() {
        awaitSeed()
        val seeded = categories()
        fun load(content: File) {
            server.setContentDir(content)
            try {
                // runBlocking waits inside io for the suspend call to finish, so the checks below
                // see its final writes.
                io { runBlocking { MainViewModel(app).loadCategories() } }
            } finally {
                server.setContentDir(File("../stubs/server/content"))
            }
        }
        val stored = prefs.all.toMap()
        val empty = Files.createTempDirectory("content").toFile()
        load(empty) // the config is not found
        // Comparing the whole preference map shows that no key was written when the config is
        // missing.
        assertEquals(stored, prefs.all)
        assertEquals(seeded, categories())

        val config = File(empty, "kimetsu_live/v1/config")
        File("../stubs/server/content/kimetsu_live/v1/config").copyTo(config)
        load(empty) // the config is found, the categories are not
        assertEquals(180000L, prefs.getLong("ads_limit_time", 0))
        // The version stays 0 because the category list was not found, even though the config's
        // own values were stored.
        assertEquals(0, prefs.getInt("key_category_version", 0))
        assertEquals(seeded, categories())

        // With version 2 already stored, the full content folder brings no category changes.
        prefs.edit().putInt("key_category_version", 2).commit()
        load(File("../stubs/server/content"))
        assertEquals(seeded, categories())
        empty.deleteRecursively()
    }
}
