package app.wallpaper.viewmodel

/**
 * Every selected key is removed from the downloads, including entries whose selection value is false.
 */
suspend fun DownloadedPageViewModel.deleteItemSelected() {
    selectedItems.forEach { map ->
        repository.setDownloaded(map.key, false)
    }
    isDeleting.postValue(false)

}
