/*
 * Builds a PreviewViewModel bound to the given application and image for whatever model class is
 * requested; the cast to T is unchecked.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.dao.Image

class PreviewViewModelFactory(
    val application: Application,
    val image: Image
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreviewViewModel(application, image) as T
    }
}
