/*
 * Drives the image list for one category, or for all images when categoryId is empty. pageState
 * holds (sortBy, page), and each new value makes switchMap pick a query and route its result
 * through SortMapFunction. The view model registers itself as a preferences listener in init and
 * unregisters in onCleared, so toggling pagination resets the page or forces sort 2.
 */
package app.wallpaper.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomePageViewModel(application: Application, val categoryId: String) : BaseViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Written by SortMapFunction on every emitted list. It is true only when sort 1 re-emits for
     * the same (sort, page) pair as the previous load.
     */
    var isDefaultSort = false
    /**
     * Starts at the stored sort and page 0.
     */
    val pageState = MutableLiveData(Pair(preferences.sortBy, 0))
    val isPaginationEnabled = MutableLiveData(preferences.isPaginationEnabled)

    /**
     * Chosen once at construction. An empty categoryId counts all images since the image time;
     * otherwise only that category's images are counted.
     */
    val totalCount = if (categoryId.isEmpty()) {
        repository.database.imageDao().countSince(repository.preferences.imageTime)
    } else {
        repository.database.imageDao().countByCategoryAfter(categoryId, repository.preferences.imageTime)
    }

    // (sortBy, page) of the last loaded list
    var currentSort = Pair(-1, -1)

    /**
     * Every new pageState value swaps the source query, and the previous source stops being
     * observed.
     */
    val images = pageState.switchMap { pair ->
        // 198 images per page when pagination is enabled
        val page = if (preferences.isPaginationEnabled) pair.second else 0
        // With pagination off, the page is forced to 0 and the limit is unbounded. For example,
        // pair (3, 5) queries page 0 with Int.MAX_VALUE.
        val limit = if (preferences.isPaginationEnabled) 198 else Int.MAX_VALUE
        val s1 = "images - pair: $pair"
        val className = Throwable().stackTrace[2].className
        val sb1 = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
        Log.d(sb1.toString(), s1)

        // Sort 1 ignores page and limit, sort 3 pages the DAO query, and 2 or any other value
        // goes through the repository.
        val imageLiveData = when (pair.first) {
            1 -> {
                if (categoryId.isEmpty()) {
                    repository.database.imageDao().getAllImages(repository.preferences.imageTime)
                } else {
                    repository.database.imageDao().getCategoryImages(categoryId, repository.preferences.imageTime)
                }
            }
            2 -> {
                repository.getImages(categoryId, page, limit)
            }
            3 -> {
                if (categoryId.isEmpty()) {
                    repository.database.imageDao().getAllImagesPage(repository.preferences.imageTime, page, limit)
                } else {
                    repository.database.imageDao().getCategoryImagesPage(categoryId, repository.preferences.imageTime, page, limit)
                }
            }
            else -> {
                repository.getImages(categoryId, page, limit)
            }
        }

        // distinctUntilChanged drops identical list emissions, so SortMapFunction runs only on
        // real changes. Each switch binds a new SortMapFunction to the current pair.
        imageLiveData.distinctUntilChanged().map(SortMapFunction(pair, this)::apply)
    }

    /**
     * Must be paired with the unregister in onCleared, or preferences keep a reference to this
     * view model after it is cleared.
     */
    init {
        preferences.prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCleared() {
        val className = Throwable().stackTrace[2].className
        val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
        Log.d(sb.toString(), "onCleared")
        preferences.prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Keeps the current sort and replaces only the page, which triggers a reload. It does nothing
     * if pageState has no value, and it uses setValue, so it must run on the main thread.
     */
    fun setPage(page: Int) {
        val pair = pageState.value
        pair?.let {
            pageState.value = Pair(it.first, page)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val s1 = "onSharedPreferenceChanged - key: $key"
        val className = Throwable().stackTrace[2].className
        val sb = StringBuilder().append("WALL_kimetsulive#").append(className?.substring(className.lastIndexOf(".") + 1))
        Log.d(sb.toString(), s1)

        // Turning pagination on while sort 1 is active switches to sort 2, since sort 1 ignores
        // page and limit; any other change returns to page 0.
        if (key == "key_pagination") {
            // Runs on Main because both LiveData fields are set through value, which requires the
            // main thread.
            viewModelScope.launch(Dispatchers.Main) {
                isPaginationEnabled.value = preferences.isPaginationEnabled

                if (preferences.isPaginationEnabled && preferences.sortBy == 1) {
                    val prefEditor = preferences.prefs.edit()
                    prefEditor.putInt("key_sort_by", 2)
                    // The write to key_sort_by also fires this listener, but only key_pagination
                    // is handled, so no loop results.
                    prefEditor.apply()
                    // Sets sort 2 and page 0 directly, so the list reloads without waiting for the
                    // preference write.
                    pageState.value = Pair(2, 0)
                } else {
                    setPage(0)
                }
            }
        }
    }
}
