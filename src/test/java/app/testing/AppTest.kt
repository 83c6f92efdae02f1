package app.testing

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.data.dao.AppPreferences
import app.data.dao.WallpaperRepository
import com.lanberia.app.wallpaper.MainApplication
import com.lanberia.app.wallpaper.db.AppDatabase
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.io.File
import java.util.concurrent.Executors

/**
 * Base of the app's Robolectric tests: a fresh database and preferences for each test, the stand-in
 * server from stubs/ started once and the app's hosts pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: MainApplication get() = ApplicationProvider.getApplicationContext()
    val repository: WallpaperRepository get() = WallpaperRepository.getInstance(app)
    val imageDao get() = repository.database.imageDao()

    @Before
    fun resetApp() {
        server
        for ((type, field) in listOf(AppDatabase::class.java to "instance",
                WallpaperRepository::class.java to "INSTANCE", AppPreferences::class.java to "instance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs database work off the main thread, as Room asks. */
    fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Opens the database and waits until the bundled assets are seeded. */
    fun awaitSeed(count: Int = 210) = waitFor { io { imageDao.findAll().size } >= count }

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
