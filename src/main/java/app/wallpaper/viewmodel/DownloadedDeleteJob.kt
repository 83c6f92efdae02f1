package app.wallpaper.viewmodel

/**
 * Every selected key is unfavourited, including entries whose selection value is false.
 */
suspend fun DownloadedPageViewModel.deleteItemSelected() {
    selectedItems.forEach { map ->
        repository.setFavourite(map.key, false)
    }
    isDeleting.value = false

}
