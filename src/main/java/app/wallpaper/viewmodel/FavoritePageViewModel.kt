/*
 * Exposes favourite images filtered by the image time stored in preferences.
 */
package app.wallpaper.viewmodel

import android.app.Application

class FavoritePageViewModel(application: Application): BaseViewModel(application) {

    val favoriteImages = repository.database.imageDao().getFavoriteImages(preferences.imageTime)

}
