package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this API 36 type, which
 * the SDK 35 android-all jar lacks; without it the first use of WallpaperManager fails to link.
 */
public final class WallpaperDescription {
}
