/*
 * Marks the id of each type 3 auto-wallpaper row as selected, then turns selection mode on.
 */
package app.wallpaper.viewmodel

suspend fun BaseViewModel.loadAutoWallpaperCategories() {
    val autoWallpaperList = repository.database.autoWallpaperDao().getByType(3)

    for (autoWallpaper in autoWallpaperList) {
        selectedItems[autoWallpaper.id] = true
    }

    selectionMode.postValue(true)
}
