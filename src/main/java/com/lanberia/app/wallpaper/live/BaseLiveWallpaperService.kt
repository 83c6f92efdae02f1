/*
 * Gives each wallpaper engine an ExoPlayer tied to the engine's surface. The player is built when
 * the surface appears and released when it goes, so video plays only while a surface exists. The
 * path is read again each time a surface is created, so a changed path takes effect on the next
 * surface.
 */
package com.lanberia.app.wallpaper.live

import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import app.util.logDebug
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File

/**
 * A live wallpaper that plays the video file at getLiveWallpaperPath() on the wallpaper's surface,
 * muted and looping; the player lives as long as the surface.
 */
abstract class BaseLiveWallpaperService : WallpaperService() {

    abstract fun getLiveWallpaperPath(): String

    /**
     * Every engine the system asks for gets its own VideoEngine, and so its own player.
     */
    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        var player: SimpleExoPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            val path = getLiveWallpaperPath()
            logDebug("onSurfaceCreated - path: $path")
            player = SimpleExoPlayer.Builder(this@BaseLiveWallpaperService).build().apply {
                setVideoSurface(holder.surface)
                setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
                volume = 0f
                repeatMode = Player.REPEAT_MODE_ALL
                playWhenReady = true
                // playWhenReady is set before prepare, so playback starts as soon as the media is
                // ready, and REPEAT_MODE_ALL restarts the single item endlessly.
                prepare()
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Release frees the player's resources, and setting it to null lets the next
            // onSurfaceCreated build a new one.
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}
