/*
 * Holds the repository, preferences and shared selection state that every page view model
 * inherits. selectedItems is a plain map keyed by item id, so each subclass's delete job reads and
 * clears from it.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.data.dao.AppPreferences
import app.data.dao.WallpaperRepository

abstract class BaseViewModel(application: Application): AndroidViewModel(application) {

    val repository = WallpaperRepository.getInstance(application)
    val preferences = AppPreferences.getInstance(application)

    val isDeleting = MutableLiveData<Boolean>()
    val selectedItems = hashMapOf<String, Boolean>()
    val selectionMode = MutableLiveData<Boolean>()

}
