package app.testing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.lanberia.app.wallpaper.activity.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.io.File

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
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) { Thread.sleep(100); idle() }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/main.png").absoluteFile
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of the main screen: $file")
    }
}
