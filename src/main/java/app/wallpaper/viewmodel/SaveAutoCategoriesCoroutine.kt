/*
 * Writes one image's type 3 state: a true selected flag calls updateId with the image id, and
 * false inserts a new row with id 0.
 */
package app.wallpaper.viewmodel

import app.data.dao.AutoWallpaper

suspend fun BaseViewModel.saveAutoCategories(imageId: String, selected: Boolean) {
    if (selected) {
        repository.database.autoWallpaperDao().updateId(3, imageId)
    } else {
        repository.database.autoWallpaperDao().insertAndReturnId(
            AutoWallpaper(
                0,
                3,
                imageId
            )
        )
    }
}
