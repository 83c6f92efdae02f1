/*
 * Tests PreviewActivity for one seeded image, opened through PreviewActivityContract's intent
 * after the thumbnail has been fetched through Glide. The until helper moves the main looper
 * forward 100 ms per try while waiting, so delayed steps run. The toast helper waits for a string
 * and then resets the toast record, so the next check sees only new toasts. Each test drives one
 * button and reads back the image table, the content resolver's inserts, the wallpaper manager or
 * the started intents.
 */
package com.lanberia.app.wallpaper.activity

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.testing.AppTest
import app.ui.binding.FooterItemBinding
import app.ui.paged.WallpaperOptionFragment
import app.wallpaper.model.ImageInput
import app.wallpaper.model.PreviewActivityContract
import com.bumptech.glide.Glide
import com.lanberia.app.wallpaper.kimetsu.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWallpaperManager
import java.time.Duration

class PreviewActivityTest : AppTest() {
    private val id = "710000101"

    /** Opens the preview as a grid tap does, once the grid has shown (and so cached) the thumbnail. */
    private fun open(): PreviewActivity {
        awaitSeed()
        val image = io { imageDao.findById(id) }!!
        // Fetching the thumbnail once puts it in Glide's cache, so the preview can show it before
        // the full image arrives.
        io { Glide.with(app).asBitmap().load(image.thumbnailUrl).submit().get() }
        val intent = PreviewActivityContract().createIntent(app, ImageInput(image, Bundle(), false))
        return Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
    }

    /** Waits with the clock running, so that the preview's delayed steps happen. */
    private fun until(condition: () -> Boolean) =
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    private fun toast(text: Int, vararg args: Any) =
        until { ShadowToast.getTextOfLatestToast() == app.getString(text, *args) }.also { ShadowToast.reset() }

    @Test
    fun showsCacheThenPreviewThenFullImageTapTogglesButtonsBackCloses() {
        val activity = open()
        val widths = mutableListOf<Int>()
        until {
            // A width is recorded only when it changes, giving the order in which the image view's
            // sources replaced one another.
            activity.binding.imageView.sWidth.let { if (it > 0 && widths.lastOrNull() != it) widths += it }
            widths.lastOrNull() == 90 && activity.binding.buttonBack.visibility == View.VISIBLE
        }
        assertEquals(listOf(40, 90), widths) // not in the cache: the cached 400x thumbnail, then the 1200x image
        assertEquals(View.GONE, activity.binding.container.visibility)
        // One tap hides the buttons, and the next shows them again.
        activity.binding.imageView.performClick()
        assertEquals(View.GONE, activity.binding.buttonShare.visibility)
        activity.binding.imageView.performClick()
        assertEquals(View.VISIBLE, activity.binding.buttonShare.visibility)
        activity.binding.buttonBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun favouriteFlipsTheRowAndTheButton() {
        val button = open().binding.buttonFavorite
        for (favourite in listOf(true, false)) {
            button.performClick()
            // Both the stored row and the button's selected state must flip on each click.
            until { io { imageDao.findById(id) }!!.favourite == favourite && button.isSelected == favourite }
        }
    }

    @Test
    fun downloadSavesToPicturesMarksTheRowAndReportsThePath() {
        open().binding.buttonDownload.performClick()
        val dir = "Pictures/${app.getString(R.string.app_name)}/"
        toast(R.string.download_success, "$dir$id.jpg")
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        // The file is inserted into the primary external images collection with a relative path
        // under Pictures and the app name.
        assertEquals(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), insert.uri)
        assertEquals(dir, insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        val row = io { imageDao.findById(id) }!!
        assertTrue(row.isDownloaded)
        // The stored media uri is a child of the insert uri, that is, the row the insert created.
        assertTrue(row.mediaUri!!.startsWith("${insert.uri}/"))
    }

    @Test
    fun setWallpaperOnHomeLockOrBothShowsSuccessAndAMissingImageFails() {
        val activity = open()
        // Waits for the full 90-pixel image, so the wallpaper is set from it and not from the
        // thumbnail.
        until { activity.binding.imageView.sWidth == 90 }
        val manager = shadowOf(WallpaperManager.getInstance(app))
        fun choose(option: (FooterItemBinding) -> View, result: Int): List<Int> {
            // The reset clears wallpapers set by the previous choice, so the returned flags show
            // only this choice's targets.
            ShadowWallpaperManager.reset()
            activity.binding.buttonWallpaper.performClick()
            idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("OptionBottomSheetFragment") as WallpaperOptionFragment
            option(sheet.binding).performClick()
            toast(result)
            // Returns the flags that now hold a bitmap, system before lock.
            return listOf(FLAG_SYSTEM, FLAG_LOCK).filter { manager.getBitmap(it) != null }
        }
        assertEquals(listOf(FLAG_SYSTEM), choose({ it.optionHome }, R.string.set_wallpaper_success))
        assertEquals(listOf(FLAG_LOCK), choose({ it.optionLock }, R.string.set_wallpaper_success))
        assertEquals(listOf(FLAG_SYSTEM, FLAG_LOCK), choose({ it.optionHomeLock }, R.string.set_wallpaper_success))
        assertEquals(activity.binding.imageView.height, manager.getBitmap(FLAG_LOCK)!!.height) // the crop, scaled to the view

        // The image fetch takes its host from this property, so adding a path segment makes the
        // next fetch fail.
        val host = System.getProperty("app.host")
        System.setProperty("app.host", host + "missing/") // the stand-in server answers 404
        try {
            assertEquals(listOf<Int>(), choose({ it.optionHome }, R.string.set_wallpaper_failed))
        } finally {
            // Restored in finally so a failed assertion does not leave later tests on the wrong
            // host.
            System.setProperty("app.host", host)
        }
    }

    @Test
    fun shareOpensAChooserWithTheCachedImageAndATapWhileSharingStartsNothing() {
        val activity = open()
        activity.binding.buttonShare.performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is shared through a FileProvider uri, not a file path.
        assertEquals("com.example.app.wallpaper.kimetsu.live.fileprovider", uri.authority)
        assertTrue(activity.viewModel.getImageCacheFile(app).length() > 0)

        activity.viewModel.isSharing = true // as while an earlier tap's share still writes its file
        activity.binding.buttonShare.performClick()
        // Twenty rounds of 50 ms sleep and idle give any background share work about a second to
        // start an activity, and none may start.
        repeat(20) { Thread.sleep(50); idle() }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
