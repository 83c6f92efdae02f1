package app.preview.activity

/**
 * Base Class for Wallpaper Activities
 */

abstract class BaseWallpaperActivity : j.b.c.g()
