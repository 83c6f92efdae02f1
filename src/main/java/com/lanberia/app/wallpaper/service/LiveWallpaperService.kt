/*
 * Gives the base live wallpaper service the path stored under key_live_wallpaper_path, or an empty
 * string when none is saved.
 */
package com.lanberia.app.wallpaper.service

import app.data.dao.AppPreferences
import com.lanberia.app.wallpaper.live.BaseLiveWallpaperService

class LiveWallpaperService : BaseLiveWallpaperService() {
    override fun getLiveWallpaperPath(): String {
        return AppPreferences.getInstance(this).prefs.getString("key_live_wallpaper_path", "") ?: ""
    }
}
