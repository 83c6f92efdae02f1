/*
 * Shows downloaded images in the shared grid and lets the user select them for deletion or, when
 * isAutoSelection() is true, mark them for auto wallpaper. The view model holds the list, the
 * selected items and the selection-mode flag. onViewCreated observes them so the grid, the empty
 * view and the action mode follow it, while clicks and deletes only change view model state on
 * Dispatchers.IO.
 */
package app.ui.paged

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.wallpaper.viewmodel.deleteItemSelected
import app.wallpaper.viewmodel.DownloadedPageViewModel
import app.wallpaper.viewmodel.loadAutoWallpaperDownloads
import app.wallpaper.viewmodel.saveAutoDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadedFragment : ImageGridFragment() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the list and the
     * selection survive a configuration change.
     */
    private val viewModel: DownloadedPageViewModel by lazy { ViewModelProvider(this)[DownloadedPageViewModel::class.java] }

    override fun reloadData() { }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // postValue delivers on the main thread after this method returns, and the selectionMode
        // observer registered below still receives it as the latest value.
        if (isAutoSelection()) {
            viewModel.selectionMode.postValue(true)
        }
        adapter.selection = viewModel.selectedItems
        viewModel.downloadedImages.observe(viewLifecycleOwner) { images ->
            binding.emptyView.isVisible = images.isEmpty()
            adapter.submitList(images)
        }
        viewModel.selectionMode.observe(viewLifecycleOwner) { mode -> setSelectionMode(mode) }
        // The emitted value is ignored: each change re-points the adapter at the current
        // selectedItems and rebinds every row so the selection marks match.
        viewModel.isDeleting.observe(viewLifecycleOwner) {
            adapter.selection = viewModel.selectedItems
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
        if (isAutoSelection()) viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadAutoWallpaperDownloads() }
    }

    override fun onItemLongClick(view: View, position: Int) {
        super.onItemLongClick(view, position)
        // Both null and false switch selection mode on; setValue notifies active observers at
        // once, so setSelectionMode(true) has run before onItemClick below.
        if (viewModel.selectionMode.value != true) {
            viewModel.selectionMode.value = true
        }
        onItemClick(view, position)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        if (adapter.selectable && isAutoSelection()) {
            val selected = adapter.isSelected(position)
            // A null item saves nothing; otherwise the inverse of isSelected, as read at this
            // point, is saved for the item's imageId.
            adapter.getItem(position)?.let { item ->
                viewModel.viewModelScope.launch(Dispatchers.IO,
                    block = { viewModel.saveAutoDownload(item.imageId, !selected) })
            }
        }
    }

    override fun onOptionClick(sortBy: Int) {
        val msg = "onOptionClick - sortBy: $sortBy"
        // Tag is built from the simple name of the calling class
        val element = Throwable().stackTrace[2]
        Log.d("WALL_kimetsulive#" + element.className?.substringAfterLast("."), msg)
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        super.onDestroyActionMode(mode)
        if (viewModel.selectionMode.value != false) {
            viewModel.selectionMode.value = false
        }
    }

    override fun deleteSelected() {
        viewModel.viewModelScope.launch(Dispatchers.IO,
            block = { viewModel.deleteItemSelected() })
    }

    companion object {
        const val DEFAULT_SORT_INDEX = 0
    }
}
