/*
 * Shows a still image in a zoomable subsampling view and, when a wallpaper option is chosen,
 * passes the part of the image currently on screen to the view model. The full-size image is
 * requested through Glide from the disk cache only, skipping the memory cache and decoding as
 * RGB_565, and it is delivered to a FullImageCacheTarget holding this activity. The static helpers
 * take the activity as an argument and work on its binding and transitionStarted flag. When
 * launched with the animation extra on a fresh start, the shared-element enter transition is
 * postponed until startEnterTransition adds a pre-draw listener.
 */
package com.lanberia.app.wallpaper.activity

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import app.preview.activity.BasePreviewActivity
import app.preview.activity.FullImageCacheTarget
import app.preview.activity.PreviewDelayRunnable
import app.preview.activity.StartTransitionOnPreDrawListener
import app.ui.paged.WallpaperOptionFragment.OptionClickListener
import app.util.logDebug
import app.util.logError
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lanberia.app.wallpaper.glide.GlideApp
import com.lanberia.app.wallpaper.kimetsu.live.R
import unnamed.PreviewClickListener

class PreviewActivity : BasePreviewActivity(), OptionClickListener {

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun setImageToView(activity: PreviewActivity, bitmap: Bitmap) {
            logDebug("setImageToView - bitmap.isRecycled: ${bitmap.isRecycled} - bitmap.isMutable: ${bitmap.isMutable}")
            logDebug("setImageToView - bitmap.width: ${bitmap.width} - bitmap.height: ${bitmap.height}")
            logDebug("setImageToView - view.width: ${activity.binding.imageView.width} - view.height: ${activity.binding.imageView.height}")
            // A zero-size bitmap or a view not yet laid out is only logged. In that case no image
            // is set and no delayed runnable is posted.
            if (bitmap.width == 0 || bitmap.height == 0) {
                logError("setImageToView - bitmap size = 0")
            } else if (activity.binding.imageView.width == 0 || activity.binding.imageView.height == 0) {
                logError("setImageToView - view size = 0")
            } else {
                try {
                    // cachedBitmap leaves ownership of the bitmap with the caller, so the view
                    // does not recycle it when imageView.recycle() runs in onDestroy.
                    activity.binding.imageView.setImage(ImageSource.cachedBitmap(bitmap))
                } catch (e: Exception) {
                    // log tag: prefix plus the simple name of the class two frames up the stack
                    val className = Throwable().stackTrace[2].className
                    Log.e("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", "setImageToView", e)
                }
                // This is posted 300 ms later even when setImage threw, because the catch only
                // logs.
                activity.binding.imageView.postDelayed(PreviewDelayRunnable(activity), 300)
            }
        }

        @JvmStatic
        fun startEnterTransition(activity: PreviewActivity) {
            val msg = "startEnterTransition - isStartedTransition: ${activity.transitionStarted}"
            val className = Throwable().stackTrace[2].className
            Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
            // The flag is set before the animation check, so every later call does nothing, even
            // when animation is off. The pre-draw listener is therefore added at most once per
            // activity instance.
            if (!activity.transitionStarted) {
                activity.transitionStarted = true
                if (!activity.isAllowAnimation())
                    return
                activity.binding.rootLayout.viewTreeObserver.addOnPreDrawListener(StartTransitionOnPreDrawListener(activity))
            }
        }
    }

    /**
     * Read from the intent once on first use. It is false when the extra is absent.
     */
    private val allowAnimation: Boolean by lazy { intent.getBooleanExtra("key_allow_animation", false) }
    fun isAllowAnimation(): Boolean = allowAnimation

    var transitionStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation from saved state the callback is not set and the transition is not
        // postponed.
        if (savedInstanceState == null && isAllowAnimation()) {
            ActivityCompat.setEnterSharedElementCallback(this, sharedElementCallback)
            postponeEnterTransition()
        }
        // init views
        binding.playerView.visibility = View.GONE
        binding.imageView.visibility = View.VISIBLE
        setButtonsVisibility(View.GONE)
        setFavoriteIcon(image.favourite)
        // The root layout's transition name uses the image id, so the shared element is matched by
        // that id.
        binding.rootLayout.transitionName = "transition_name_${image.imageId}"
        // image view
        binding.imageView.maxScale = 16f
        // With center-crop as the minimum scale, zooming out stops once the image still fills the
        // view in both directions.
        binding.imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        // The first argument picks the action: 0 for tapping the image, then 1 to 5 for back,
        // favorite, download, wallpaper and share.
        binding.imageView.setOnClickListener(PreviewClickListener(0, this))
        // action
        binding.buttonBack.setOnClickListener(PreviewClickListener(1, this))
        binding.buttonFavorite.setOnClickListener(PreviewClickListener(2, this))
        binding.buttonDownload.setOnClickListener(PreviewClickListener(3, this))
        binding.buttonWallpaper.setOnClickListener(PreviewClickListener(4, this))
        binding.buttonShare.setOnClickListener(PreviewClickListener(5, this))
        // glide
        GlideApp.with(this)
                .asBitmap()
                .load(image.fullSizeUrl)
                .dontTransform()
                .dontAnimate()
                .onlyRetrieveFromCache(true)
                .priority(Priority.IMMEDIATE)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .timeout(60000)
                        .skipMemoryCache(true))
                .into(FullImageCacheTarget(this))
        // wallpaper
        viewModel.imageLiveData.observe(this) { updateImage(it) }
        viewModel.resultEvents.observe(this) { updateState(it) }
    }

    private val sharedElementCallback = object : SharedElementCallback() {
        // The callback only logs the requested names and leaves the shared-element map unchanged.
        override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
            val msg = "onMapSharedElements - $names"
            val className = Throwable().stackTrace[2].className
            Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
        }
    }

    override fun onDestroy() {
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", "onDestroy")
        super.onDestroy()
        // The view is recycled after super.onDestroy(), which frees its decoded tiles.
        binding.imageView.recycle()
    }

    override fun onOptionSelected(which: Int) {
        val msg = "onWallpaperOptionClick - which: $which"
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
        val visibleBound = Rect()
        // visibleFileRect fills the Rect with the region currently shown, in source-image pixel
        // coordinates. That region is sent together with the view's size and the chosen option
        // index.
        binding.imageView.visibleFileRect(visibleBound)
        viewModel.setWallpaperWith(image.fullSizeUrl, RectF(visibleBound), binding.imageView.width, binding.imageView.height, which)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        binding.container.visibility = View.GONE
        setButtonsVisibility(View.GONE)
        // Without the shared-element animation, the exit falls back to a fade-in and slide-down
        // pair of window animations.
        if (!isAllowAnimation()) {
            overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_down)
        }
    }
}
