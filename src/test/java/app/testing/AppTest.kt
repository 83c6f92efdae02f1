/*
 * Base class for the app's Robolectric tests. Before and after each test it uses reflection to
 * null the singletons of the database, repository, preferences and AndroidViewModel factory. It
 * also tears down Glide and empties FileProvider's cache, so the next application builds all of
 * them anew. The stub server starts on the first resetApp and sets app.host, which Hosts.resolve
 * then applies to every url. Helpers drain the main looper, run blocking work on a worker thread
 * and poll conditions until a timeout.
 */
package app.testing

import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.data.dao.AppPreferences
import app.data.dao.WallpaperRepository
import com.bumptech.glide.Glide
import com.lanberia.app.wallpaper.MainApplication
import com.lanberia.app.wallpaper.db.AppDatabase
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.io.File
import java.util.concurrent.Executors

/**
 * Base of the app's Robolectric tests: a fresh database, preferences and caches for each test (and none
 * left for the next test's application), the stand-in server from stubs/ started once and the app's
 * hosts pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: MainApplication get() = ApplicationProvider.getApplicationContext()
    val repository: WallpaperRepository get() = WallpaperRepository.getInstance(app)
    val imageDao get() = repository.database.imageDao()

    @Before
    @After
    fun resetApp() {
        // Touching the lazy property starts the server and sets app.host before any singleton is
        // rebuilt.
        server
        for ((type, field) in listOf(AppDatabase::class.java to "instance",
                WallpaperRepository::class.java to "INSTANCE", AppPreferences::class.java to "instance",
                ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
            // These are static fields, so set(null, null) clears them; a field with a different
            // name throws NoSuchFieldException here.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // A fresh image cache, and FileProvider's roots read again from this test's app.
        Glide.tearDown()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Runs every task queued on Robolectric's paused main looper, such as posted LiveData values
     * and the work of a click.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs database work off the main thread, as Room asks. */
    fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Opens the database and waits until the bundled assets are seeded. */
    fun awaitSeed(count: Int = 210) = waitFor { io { imageDao.findAll().size } >= count }

    /**
     * Polls every 50 ms and idles the main looper between checks so main-thread work can go on.
     * After seconds, 20 by default, check throws IllegalStateException.
     */
    fun waitFor(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            idle()
        }
    }

    /** The next value a LiveData holds, observed as a screen would. */
    fun <T> LiveData<T>.await(): T {
        // observeForever needs no lifecycle owner, and the idling in waitFor delivers posted
        // values. A LiveData that only ever holds null makes this time out.
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        waitFor { value != null }
        removeObserver(observer)
        return value!!
    }

    companion object {
        val server: StubServer by lazy {
            StubServer.start(0, File("../stubs/server/content")).also {
                System.setProperty("app.host", "http://127.0.0.1:${it.port}/")
            }
        }
    }
}
