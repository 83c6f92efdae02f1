/*
 * Robolectric tests of the video preview. Opening the screen downloads the seeded video and plays
 * it, then the download, wallpaper and share buttons are pressed and their toasts, intents, stored
 * path and banner count checked. Another test drives PreviewViewModel directly and records its
 * download events for a served and a missing video. Screens are opened with the intent
 * PreviewActivityContract builds, so they get the image as a caller would send it.
 */
package com.lanberia.app.wallpaper.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import app.ads.AdManager
import app.data.dao.AppPreferences
import app.data.dao.Image
import app.testing.AppTest
import app.wallpaper.model.ImageInput
import app.wallpaper.model.PreviewActivityContract
import app.wallpaper.viewmodel.PreviewViewModel
import com.google.android.exoplayer2.Player
import com.lanberia.app.wallpaper.kimetsu.live.R
import com.lanberia.app.wallpaper.service.LiveWallpaperService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class VideoPreviewActivityTest : AppTest() {
    /**
     * The file the local server sends for the seeded video; the downloaded copy must match it byte
     * for byte. The relative path depends on the test's working directory.
     */
    private val served = File("../stubs/server/content/videos/mc/720p/a1/b7/62/a1b76209.mp4")

    /**
     * awaitSeed runs first so the seeded rows exist; the !! turns a missing row 710000113 into an
     * immediate failure.
     */
    private fun video(): Image = awaitSeed().let { io { imageDao.findById("710000113") }!! }

    /** A video whose name ("0badf00d", encrypted) the stand-in server has no file for. */
    private fun missingVideo() = video().copy(videoName = "PIwq2rmdlHPc0x0H5kMLCA")

    /**
     * Only builds the controller; callers run setup() to take the screen through create, start and
     * resume, which starts the download.
     */
    private fun open(image: Image) = Robolectric.buildActivity(VideoPreviewActivity::class.java,
            PreviewActivityContract().createIntent(app, ImageInput(image, Bundle(), false)))

    /**
     * Waits until the newest toast reads the formatted string, then resets so a later call can't
     * match this toast again.
     */
    private fun toast(text: Int, vararg args: Any) =
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(text, *args) }.also { ShadowToast.reset() }

    @Test
    fun downloadsAndPlaysThenSavesSetsLiveWallpaperAndShares() {
        val controller = open(video()).setup()
        val activity = controller.get()
        val file = activity.viewModel.getVideoFile(app)
        // The player appears after the download, so the file is read only after this wait.
        waitFor { activity.binding.playerView.player != null }
        assertArrayEquals(served.readBytes(), file.readBytes())
        val player = activity.getPlayer()
        assertEquals(Uri.fromFile(file), player.currentMediaItem!!.localConfiguration!!.uri)
        // The preview plays muted, loops the clip and starts without a tap.
        assertEquals(0f, player.volume)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertTrue(player.playWhenReady)

        activity.binding.buttonDownload.performClick()
        toast(R.string.download_success, "Movies/${app.getString(R.string.app_name)}/${file.name}")
        assertTrue(io { imageDao.findById("710000113") }!!.isDownloaded)

        activity.binding.buttonWallpaper.performClick()
        // The live wallpaper picker is started for a result with request code 100001, naming this
        // app's LiveWallpaperService.
        val live = shadowOf(activity).nextStartedActivityForResult
        assertEquals(100001, live.requestCode)
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", live.intent.action)
        assertEquals(ComponentName(app, LiveWallpaperService::class.java),
                live.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"))
        // The played file's path is stored before the picker opens, under the key
        // LiveWallpaperServiceTest sets to drive the engine.
        assertEquals(file.absolutePath, AppPreferences.getInstance(app).prefs.getString("key_live_wallpaper_path", null))
        // Counters of the loader for the current ad platform; banners is the show count before the
        // round trip.
        val ads = AdManager.getInstance().let { it.adLoaders[it.adPlatform]!! }
        val banners = ads.bannerShows
        // The chooser runs in a new task: its (cancelled) result comes at once, then the user comes back.
        controller.pause()
        shadowOf(activity).receiveResult(live.intent, Activity.RESULT_CANCELED, null)
        controller.resume().pause().stop()
        // Coming back from the cancelled picker within one resume shows no banner; only restarting
        // after a stop shows one more.
        assertEquals(banners, ads.bannerShows)
        controller.restart().resume()
        assertEquals(banners + 1, ads.bannerShows)

        // Cleared so the next started activity is the share chooser rather than an earlier one.
        shadowOf(app).clearNextStartedActivities()
        activity.binding.buttonShare.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", share.type)
        // The shared video goes out as a content uri with the app's FileProvider authority.
        assertEquals("com.example.app.wallpaper.kimetsu.live.fileprovider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun downloadPostsProgressThen200OrFailsWith300() {
        // Each posted state reaches the observer at once, instead of only the last one per main-loop turn.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        try {
            // The same checks run for a video the server has and one it answers with 404.
            for ((image, served) in listOf(video() to true, missingVideo() to false)) {
                val states = mutableListOf<Int>()
                val percents = mutableListOf<Int>()
                val model = PreviewViewModel(app, image)
                model.resultEvents.observeForever {
                    // A progress event carries key_download_percent; any event without it (default
                    // -1) counts as a state change by its id.
                    it.bundle.getInt("key_download_percent", -1).let { p -> if (p < 0) states += it.id else percents += p }
                }
                assertEquals(served, model.downloadWallpaper(image.videoUrl, true))
                // Exactly one 192 state comes before the end state: 200 on success, 300 on
                // failure.
                assertEquals(listOf(192, if (served) 200 else 300), states)
                // A successful download ends at 100; a failed one posts no percent at all, and the
                // next line checks progress never goes backwards.
                assertEquals(if (served) 100 else null, percents.lastOrNull())
                assertEquals(percents.sorted(), percents)
                assertEquals(served, model.getVideoFile(app).exists())
            }
        } finally {
            // Restored in finally so a failed assertion doesn't leave the synchronous executor in
            // place for later tests.
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
    }

    @Test
    fun aVideoMissingOnTheServerShowsTheFailure() {
        // A 404 ends with the failure toast, no file left on disk and no player attached.
        val activity = open(missingVideo()).setup().get()
        toast(R.string.download_failed)
        assertFalse(activity.viewModel.getVideoFile(app).exists())
        assertNull(activity.binding.playerView.player)
    }
}
