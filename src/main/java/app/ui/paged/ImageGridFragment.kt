/*
 * Base for three-column image grids where a tap either opens the image in a preview screen with a
 * shared-element transition or, in selection mode, toggles the image by imageId. setSelectionMode
 * switches between these modes. Outside auto-selection it also starts a support action mode, keeps
 * its title at the selection count, and on exit clears the selection and finishes the mode. An
 * exit shared-element callback maps transition names the framework could not resolve back to the
 * image view of the matching grid item. Subclasses supply deleteSelected, which runs from the
 * action mode's delete item, and reloadData, which runs in onDestroyView.
 */
package app.ui.paged

import android.app.ActivityOptions
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.ImageAdapter
import app.ui.adapter.viewholder.ItemClickListener
import app.ui.decoration.GridSpaceDecoration
import app.util.logDebug
import app.util.logError
import app.wallpaper.model.ImageInput
import app.wallpaper.model.ImageOutput
import app.wallpaper.model.PreviewActivityContract
import com.lanberia.app.wallpaper.kimetsu.live.R

abstract class ImageGridFragment : BaseListFragment(), ItemClickListener, ActionMode.Callback {

    val adapter by lazy {
        ImageAdapter(this)
    }

    private var actionMode: ActionMode? = null

    /**
     * The preview screen's result is only logged.
     */
    object OpenImageCallback : ActivityResultCallback<ImageOutput> {
        override fun onActivityResult(result: ImageOutput) {

            logDebug("openImageActivity - result: $result")
        }
    }

    /**
     * Registered at property initialisation, because AndroidX requires result launchers to be
     * registered before the fragment is created.
     */
    private val detailLauncher =
        registerForActivityResult(PreviewActivityContract(), OpenImageCallback)

    override fun onActivityCreated(savedInstance: Bundle?) {
        super.onActivityCreated(savedInstance)
        // Set on the host activity so the mapping below is used when shared elements go to and
        // return from the preview screen.
        activity?.let { ActivityCompat.setExitSharedElementCallback(it, sharedElementCallback) }
    }

    private val sharedElementCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(
            names: MutableList<String>?,
            sharedElements: MutableMap<String, View>?
        ) {

            logDebug("onMapSharedElements - names: $names")

            @Suppress("SENSELESS_COMPARISON")
            if (names == null || sharedElements == null) {
                return
            }

            try {

                for (name in names) {

                    // Only names the framework left unmapped are looked up; names that already
                    // have a view are kept.
                    if (sharedElements[name] == null) {

                        val recyclerView = binding.recyclerView
                        // The item id follows a 16-character prefix in the transition name.
                        val index = name.substring(16)
                        // A suffix that is not a number throws here, and the catch below ends the
                        // loop for any remaining names.
                        val holder = recyclerView.findViewHolderForItemId(index.toLong())

                        // Holders exist only for laid-out items, so names of items not currently
                        // in the grid stay unmapped.
                        if (holder != null) {
                            val view = holder.itemView.findViewById<AppCompatImageView>(R.id.image)
                            logDebug("onMapSharedElements - view:: - $view - ${name.substring(16)}}")
                            sharedElements[name] = view
                        }
                    }
                }

            } catch (e: Exception) {
                // Errors are logged and the shared elements mapped so far are kept.
                logError("onMapSharedElements", e)
            }
        }
    }

    fun setSelectionMode(value: Boolean) {

        logDebug("selectionModeChange - isSelectionMode: $value")

        adapter.selectable = value

        // In auto-selection mode no action mode is used; only the adapter's selectable flag and
        // the redraw change.
        if (!isAutoSelection()) {
            if (value) {
                logDebug("startActionMode")
                // The cast throws if the host is not an AppCompatActivity.
                val act = activity as AppCompatActivity
                actionMode = act.startSupportActionMode(this)
                actionMode?.setTitle((adapter.selection?.size ?: 0).toString())
            } else {
                // The selection is cleared before the mode is finished, so leaving selection mode
                // always drops the chosen images.
                adapter.selection?.clear()
                logDebug("finishActionMode")
                actionMode?.finish()
                actionMode = null
            }
        }
        // All rows are rebound so check marks appear or disappear together.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onItemClick(view: View, position: Int) {

        logDebug("onItemClick - position: $position")

        val item = adapter.getItem(position) ?: return

        if (adapter.selectable) {

            adapter.getItem(position)?.let {
                if (adapter.isSelected(position)) {
                    adapter.selection?.remove(it.imageId)
                } else {
                    adapter.selection?.put(it.imageId, true)
                }
                adapter.notifyItemChanged(position, null)
            }

            // The title is the number of selected images, e.g. 3 after three toggles on.
            actionMode?.setTitle((adapter.selection?.size ?: 0).toString())

        } else if (!isOpening) {
            // Taps on views whose tag is null do not open the preview.
            val viewLoaded = view.tag != null
            logDebug("onItemClick - view: $view - transitionName: ${view.transitionName} - isViewLoaded: $viewLoaded")
            if (viewLoaded) {
                try {
                    isOpening = true
                    // The tapped view and its transitionName become the shared element, which the
                    // callback above maps back on return.
                    val bundle = ActivityOptions
                        .makeSceneTransitionAnimation(activity, view, view.transitionName)
                        .toBundle()
                    detailLauncher.launch(ImageInput(item, bundle, false))
                    activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.alpha_out)
                } catch (e: Exception) {
                    logError("onItemClick", e)
                }
            }
        }
    }

    override fun onItemLongClick(view: View, position: Int) {
        logDebug("onItemLongClick - position: $position")
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater?.inflate(R.menu.image_selection, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {

        // Moves the action mode bar to the bottom; this assumes its layout params are
        // FrameLayout.LayoutParams.
        val view = activity?.findViewById<View>(R.id.action_mode_bar)
        if (view != null) {
            val param = view.layoutParams as FrameLayout.LayoutParams
            param.gravity = Gravity.BOTTOM
            view.requestLayout()
        }

        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

        logDebug("onActionItemClicked - item: $item")

        if (item.itemId == R.id.action_delete) {
            deleteSelected()
        }
        // False is returned for every item, including delete.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clears the reference when the framework ends the mode itself, e.g. on back, so
        // setSelectionMode does not finish it again.
        actionMode = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            addItemDecoration(GridSpaceDecoration(requireContext(), hasAppBar()))
            // A GridLayoutManager with a span count of 3 gives three images per row.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@ImageGridFragment.adapter
        }
    }

    open fun deleteSelected() {
    }

    override fun reloadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subclasses that override reloadData get this call each time the view is destroyed.
        reloadData()
    }
}
