/*
 * Plays the item's video from a local file, muted and looping, and asks the view model to download
 * the file when it is missing. initExoPlayer runs in onCreate and again whenever updateState
 * reports state id 200. The lazily built player is shared across these calls and given a new media
 * source each time. resumeCount and isLiveStarted decide when to ask AdManager for a banner: a
 * result with request code 100001 sets the flag, and a later onResume clears it and shows the
 * banner. Clicks on the controls go through VideoPreviewClickListener with indices 0 to 4, and
 * onDestroy releases the player.
 */
package com.lanberia.app.wallpaper.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import app.ads.AdManager
import app.preview.activity.BasePreviewActivity
import app.wallpaper.model.State
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.lanberia.app.wallpaper.kimetsu.live.R
import unnamed.VideoPreviewClickListener

class VideoPreviewActivity : BasePreviewActivity() {

    /**
     * Counts every onResume, including the first, and is never reset.
     */
    var resumeCount = 0
    var isLiveStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init views
        binding.playerView.visibility = View.VISIBLE
        binding.imageView.visibility = View.GONE
        setFavoriteIcon(image.favourite)
        // action
        binding.buttonBack.setOnClickListener(VideoPreviewClickListener(0, this))
        binding.buttonFavorite.setOnClickListener(VideoPreviewClickListener(1, this))
        binding.buttonDownload.setOnClickListener(VideoPreviewClickListener(2, this))
        binding.buttonWallpaper.setOnClickListener(VideoPreviewClickListener(3, this))
        binding.buttonShare.setOnClickListener(VideoPreviewClickListener(4, this))
        viewModel.imageLiveData.observe(this) { updateImage(it) }
        viewModel.resultEvents.observe(this) { updateState(it) }
        // exoplayer
        initExoPlayer()
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
        val msg = "onResume - isLiveStarted: $isLiveStarted - resumeCount: $resumeCount"
        // log tag: prefix plus the simple name of the class two frames up the stack
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
        // Requiring more than one resume skips the resume right after creation. For example,
        // onResume after creation makes the count 1. Returning from request 100001 sets the flag
        // in onActivityResult, which runs before onResume. That onResume makes the count 2, so the
        // banner is requested once and the flag is cleared.
        if (isLiveStarted && resumeCount > 1) {
            isLiveStarted = false
            AdManager.getInstance().checkAndShowBanner(this, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val msg = "onActivityResult - requestCode: $requestCode - resultCode: $resultCode - resumeCount: $resumeCount"
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
        if (requestCode == 100001) {
            isLiveStarted = true
        }
    }

    override fun updateState(state: State) {
        super.updateState(state)
        // After the base handling, state id 200 triggers a retry of the file lookup and player
        // setup.
        if (state.id == 200) {
            initExoPlayer()
        }
    }

    private val exoPlayerLazy: SimpleExoPlayer by lazy {
        // The allocator trims memory on reset and hands out 64 KiB segments. Buffering uses a
        // 50000 ms minimum and maximum. Playback starts after 2500 ms are buffered, or 5000 ms
        // after a rebuffer.
        val allocator = DefaultAllocator(true, 65536)
        val loadControl = DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(50000, 50000, 2500, 5000)
                .setPrioritizeTimeOverSizeThresholds(false)
                .build()
        SimpleExoPlayer.Builder(this).setLoadControl(loadControl).build()
    }
    fun getPlayer(): SimpleExoPlayer = exoPlayerLazy

    fun initExoPlayer() {
        val uri = viewModel.getVideoFile(viewModel.getApplication<Application>()).takeIf { it.exists() }?.let { Uri.fromFile(it) }
        val msg = "initExoPlayer - uri: $uri"
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
        if (uri == null) {
            // The player is left untouched here, and a later call to initExoPlayer attaches it
            // once the file exists.
            viewModel.downloadVideo()
            return
        }
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        val parser = DefaultExtractorsFactory()
        val optionsMediaSource = ProgressiveMediaSource
                .Factory(dataSourceFactory, parser)
                .createMediaSource(MediaItem.fromUri(uri))
        getPlayer().run {
            // setMediaSource replaces any source set by an earlier call on the same player.
            setMediaSource(optionsMediaSource)
            prepare()
            playWhenReady = true
            // Playback is muted and loops forever. CLOSEST_SYNC makes seeks land on the nearest
            // sync frame.
            volume = 0f
            repeatMode = Player.REPEAT_MODE_ALL
            setSeekParameters(SeekParameters.CLOSEST_SYNC)
            binding.playerView.player = this
            // If the PlayerView has no video surface view, no tap handler is attached and
            // toggleControls cannot be reached this way.
            binding.playerView.videoSurfaceView?.let {
                it.setOnClickListener { view ->
                    val clickMsg = "videoSurfaceView - onClick : $view"
                    val clickClassName = Throwable().stackTrace[2].className
                    Log.d("WALL_kimetsulive#${clickClassName?.substring(clickClassName.lastIndexOf(".") + 1)}", clickMsg)
                    toggleControls()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-down exit is always applied here, unlike the still-image activity.
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_down)
    }

    override fun onDestroy() {
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", "onDestroy")
        super.onDestroy()
        // getPlayer() builds the player here if initExoPlayer never got as far as using it, and it
        // is released right away.
        getPlayer().release()
    }

}
