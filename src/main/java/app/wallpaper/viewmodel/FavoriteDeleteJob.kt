/*
 * Clears the favourite flag on every selected key, ignoring its Boolean value and stamping the
 * current time, then posts isDeleting false.
 */
package app.wallpaper.viewmodel

suspend fun FavoritePageViewModel.deleteItemSelected() {
    selectedItems.forEach { (imageId, _) ->
        repository.database.imageDao().setFavourite(imageId, false, System.currentTimeMillis())
    }
    isDeleting.postValue(false)

}
