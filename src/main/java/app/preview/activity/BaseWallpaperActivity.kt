package app.preview.activity

/**
 * Base Class for Wallpaper Activities
 */

abstract class BaseWallpaperActivity : androidx.appcompat.app.AppCompatActivity()
