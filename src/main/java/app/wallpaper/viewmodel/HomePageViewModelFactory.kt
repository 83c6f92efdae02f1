/*
 * Builds a HomePageViewModel bound to one categoryId, which the no-argument default factory cannot
 * supply. Whatever class is requested receives this type through a cast.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomePageViewModelFactory(private val application: Application, private val categoryId: String): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomePageViewModel(application, categoryId) as T
    }
}
