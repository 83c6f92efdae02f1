/*
 * Marks the id of each type 1 auto-wallpaper row as selected, then turns selection mode on.
 */
package app.wallpaper.viewmodel

suspend fun BaseViewModel.loadAutoWallpaperFavorites() {
    val autoWallpaperList = repository.database.autoWallpaperDao().getByType(1)

    for (autoWallpaper in autoWallpaperList) {
        selectedItems[autoWallpaper.id] = true
    }

    selectionMode.postValue(true)
}
