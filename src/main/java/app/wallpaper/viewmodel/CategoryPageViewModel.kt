/*
 * Exposes the observed category list and, on each emission, counts images per category in the
 * background. The counts are posted to categoryItemCounts.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryPageViewModel(application: Application): BaseViewModel(application) {

    /**
     * The map returns the list unchanged and only starts the count job as a side effect, so counts
     * arrive after the list and only while categories is observed.
     */
    val categories = repository.database.categoryDao().observeAll().map {
        viewModelScope.launch(Dispatchers.Default) {
            loadCategoryItemCount(it)
        }

        // return map Category
        it
    }

    val categoryItemCounts = MutableLiveData<HashMap<String, Int>>()

}
