/*
 * Launches MainActivity under Robolectric at a fixed screen size and waits for the seed and the
 * thumbnails. It then lays out and draws the decor view into a bitmap and writes it as a PNG. Real
 * sleeps let the background loads finish, while the main looper's clock is moved forward so the
 * app's timed animations progress. The view is drawn twice because a fade-in only starts on its
 * first draw.
 */
package app.testing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.lanberia.app.wallpaper.activity.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Starts the app as its launcher does (the manifest's application, then MainActivity) under
 * Robolectric, with the stand-in server from stubs/ serving it, and writes a screenshot of the main
 * screen to app/target/screenshots/main.png. Not part of the test suite: run it by name,
 * `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
class StartApp : AppTest() {
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitSeed()
        // The loop ends on wall time, not on a condition, so the screenshot is taken even if some
        // thumbnail never arrives.
        val end = System.currentTimeMillis() + 5000
        // real time for the thumbnails to arrive, and the app's clock moved on for their fade-in
        while (System.currentTimeMillis() < end) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val root = activity.window.decorView
        // The decor is measured again at its current size, so views added since setup get laid
        // out. At xhdpi, 411x891 dp is 822x1782 pixels, which is the bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // a fade-in starts at its first draw: draw, let it run its course, draw again
        root.draw(Canvas(bitmap))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        root.draw(Canvas(bitmap))
        // The path is resolved against the working directory, so under Maven the file lands in the
        // module's target folder.
        val file = File("target/screenshots/main.png").absoluteFile
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of the main screen: $file")
    }
}
