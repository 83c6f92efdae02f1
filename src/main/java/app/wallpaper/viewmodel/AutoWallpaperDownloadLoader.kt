/*
 * Marks the id of each type 2 auto-wallpaper row as selected, then turns selection mode on.
 */
package app.wallpaper.viewmodel

suspend fun BaseViewModel.loadAutoWallpaperDownloads() {
    val autoWallpaperList = repository.database.autoWallpaperDao().getByType(2)

    for (autoWallpaper in autoWallpaperList) {
        selectedItems[autoWallpaper.id] = true
    }

    selectionMode.postValue(true)
}
