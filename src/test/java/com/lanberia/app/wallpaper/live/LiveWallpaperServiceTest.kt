/*
 * Drives the live wallpaper engine directly: the path stored in preferences is played muted,
 * looping and ready to play once a surface exists, and the player is released and cleared when the
 * surface goes.
 */
package com.lanberia.app.wallpaper.live

import app.testing.AppTest
import com.google.android.exoplayer2.Player
import com.lanberia.app.wallpaper.service.LiveWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class LiveWallpaperServiceTest : AppTest() {
    @Test
    fun enginePlaysTheStoredFileMutedAndLoopingUntilItsSurfaceGoes() {
        // Any mp4 of the served content will do; it is copied so the engine reads it from the
        // app's files folder.
        val file = File(app.filesDir, "live.mp4").apply { writeBytes(File("../stubs/server/content").walk().first { it.extension == "mp4" }.readBytes()) }
        // The default shared preferences file; commit writes it before the engine reads the path.
        app.getSharedPreferences("${app.packageName}_preferences", 0).edit().putString("key_live_wallpaper_path", file.path).commit()
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine() as BaseLiveWallpaperService.VideoEngine

        engine.onSurfaceCreated(engine.surfaceHolder)
        val player = engine.player!!
        assertEquals(file.path, player.currentMediaItem!!.localConfiguration!!.uri.path)
        assertEquals(0f, player.volume)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertEquals(true, player.playWhenReady)

        engine.onSurfaceDestroyed(engine.surfaceHolder)
        assertNull(engine.player)
    }
}
