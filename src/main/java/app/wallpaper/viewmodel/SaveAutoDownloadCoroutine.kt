/*
 * Writes one image's type 2 state: a true selected flag calls updateId with the image id, and
 * false inserts a new row with id 0.
 */
package app.wallpaper.viewmodel

import app.data.dao.AutoWallpaper

suspend fun BaseViewModel.saveAutoDownload(imageId: String, selected: Boolean) {
    if (selected) {
        repository.database.autoWallpaperDao().updateId(2, imageId)
    } else {
        repository.database.autoWallpaperDao().insertAndReturnId(
            AutoWallpaper(
                0,
                2,
                imageId
            )
        )
    }
}
