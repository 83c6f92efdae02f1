/*
 * Shows the categories in a vertical list where a tap either opens a category screen or, in
 * auto-selection mode, toggles the category and saves that toggle through the view model.
 * onViewCreated sets up the list and gives the adapter its selection from viewModel.selectedItems.
 * It then observes the view model's categories, per-category counts and selection mode, and starts
 * loading auto-wallpaper categories on the IO dispatcher. isOpening is set before the category
 * screen is launched, so further taps do not start a second one.
 */
package app.ui.paged

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.viewholder.ItemClickListener
import app.ui.decoration.CategorySpaceDecoration
import app.util.logDebug
import app.wallpaper.viewmodel.CategoryPageViewModel
import app.wallpaper.viewmodel.loadAutoWallpaperCategories
import app.wallpaper.viewmodel.saveAutoCategories
import com.lanberia.app.wallpaper.activity.CategoryActivity
import com.lanberia.app.wallpaper.kimetsu.live.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryFragment : BaseListFragment(), ItemClickListener {

    companion object {
        const val INITIAL_POSITION = 0
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment rather than to the host
     * activity.
     */
    private val viewModel: CategoryPageViewModel by lazy {
        ViewModelProvider(this).get(CategoryPageViewModel::class.java)
    }

    private val categoryAdapter by lazy {
        CategoryAdapter(this)
    }

    override fun onActivityCreated(savedInstance: Bundle?) {
        super.onActivityCreated(savedInstance)
        setHasOptionsMenu(false)
    }

    override fun onItemClick(view: View, position: Int) {

        logDebug("onItemClick - position: $position")

        val size = categoryAdapter.itemCount
        // Positions outside the current list give null and end the click early, e.g. position 5 in
        // a list of 5 items.
        val category = if (position in 0 until size) categoryAdapter.currentList[position] else null

        if (category == null) {
            return
        }

        // Toggling only happens when the adapter is selectable and the fragment is in
        // auto-selection mode; otherwise a tap opens the category.
        if (categoryAdapter.selectable && isAutoSelection()) {

            // Read before the toggle below, so the value passed to saveAutoCategories is the state
            // the item had before this tap.
            val selected = categoryAdapter.isChecked(position)

            categoryAdapter.getItem(position)?.let {
                if (categoryAdapter.isChecked(position)) {
                    categoryAdapter.selection?.remove(it.id)
                } else {
                    categoryAdapter.selection?.put(it.id, true)
                }
                // Rebinds only this row so its checked state is redrawn.
                categoryAdapter.notifyItemChanged(position, null)
            }

            // The save runs on the IO dispatcher in the view model's scope, so it is not tied to
            // this fragment's view.
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.saveAutoCategories(category.id, selected) }

        } else if (!isOpening) {

            isOpening = true

            activity?.let {
                val intent = Intent(it, CategoryActivity::class.java)
                intent.putExtra("key_category", category)
                startActivity(intent)
                it.overridePendingTransition(R.anim.slide_in_up, R.anim.alpha_out)
            }
        }
    }

    override fun onOptionClick(sortBy: Int) {
        logDebug("onOptionClick - sortBy: $sortBy")
    }

    override fun onItemLongClick(view: View, position: Int) {
        logDebug("onItemLongClick - position: $position")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            addItemDecoration(CategorySpaceDecoration(requireContext(), hasAppBar()))
            layoutManager = LinearLayoutManager(requireContext())
            adapter = categoryAdapter
        }

        // Set before any observer fires, so the first list submitted already binds against the
        // view model's selection.
        categoryAdapter.selection = viewModel.selectedItems

        // Auto-selection opens the list already in selectable mode and sets isDeleting to true.
        if (isAutoSelection()) {
            viewModel.isDeleting.value = true
            categoryAdapter.selectable = true
        }

        viewModel.categories.observe(viewLifecycleOwner, Observer {
            logDebug("updateCategories - size: ${it.size}")
            categoryAdapter.submitList(it)
        })

        viewModel.categoryItemCounts.observe(viewLifecycleOwner, Observer {
            // The count map is replaced as a whole and every row is redrawn, since any category's
            // count may have changed.
            categoryAdapter.itemCounts.clear()
            categoryAdapter.itemCounts.putAll(it)
            categoryAdapter.notifyDataSetChanged()
        })

        viewModel.selectionMode.observe(viewLifecycleOwner, Observer {
            // The selection is reassigned and all rows are rebound so their checked states match
            // the new mode.
            categoryAdapter.selection = viewModel.selectedItems
            categoryAdapter.notifyItemRangeChanged(0, categoryAdapter.itemCount)
        })

        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadAutoWallpaperCategories() }
    }

    override fun reloadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
