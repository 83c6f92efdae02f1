/*
 * Sets app-wide Glide defaults: only error-level logging, the platform image decoder for bitmaps,
 * and default request options that every load starts from, including the timeout that
 * AlarmReceiver's blocking download depends on.
 */
package com.lanberia.app.wallpaper.glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
        // Only takes effect on Android 10 and newer
        builder.setImageDecoderEnabledForBitmaps(true)

        // DATA caches the original fetched bytes rather than transformed results. PREFER_RGB_565
        // asks for 2 bytes per pixel instead of 4, which halves bitmap memory but gives up alpha
        // and some colour depth.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .format(DecodeFormat.PREFER_RGB_565)
            .timeout(DEFAULT_TIMEOUT)

        builder.setDefaultRequestOptions(requestOptions)
    }

    companion object {
        /**
         * The value is in milliseconds, so 60 seconds.
         */
        private const val DEFAULT_TIMEOUT = 60000
    }
}
