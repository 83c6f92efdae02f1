/*
 * Writes one image's type 1 state: a true selected flag calls updateId with the image id, and
 * false inserts a new row with id 0. The same pattern holds for the other two types.
 */
package app.wallpaper.viewmodel

import app.data.dao.AutoWallpaper

suspend fun BaseViewModel.saveAutoFavorite(imageId: String, selected: Boolean) {
    if (selected) {
        repository.database.autoWallpaperDao().updateId(1, imageId)
    } else {
        repository.database.autoWallpaperDao().insertAndReturnId(
            AutoWallpaper(
                0,
                1,
                imageId
            )
        )
    }
}
