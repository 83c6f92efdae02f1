/*
 * A base fragment for scrolling lists that wires a scroll-to-top button, a sort-options dialog and
 * one scroll listener onto the binding's recycler view. On each scroll event the listener does
 * three things: it toggles the scroll-to-top button by vertical offset, slides the activity's app
 * bar by the scroll delta when hasAppBar() is set, and slides the pagination layout out on
 * downward scrolls and back on stops or larger upward scrolls. The binding is built from
 * requireView(), so these handlers are attached in onViewCreated, after the view exists.
 * Subclasses override reloadData, which onDestroyView invokes.
 */
package app.ui.paged

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeBinding
import app.util.ScrollRunnable
import app.util.viewValue
import com.lanberia.app.wallpaper.kimetsu.live.R

abstract class BaseListFragment : LayoutIdFragment(R.layout.fragment_base_list),
    SortOptionDialog.Listener {
    var isOpening = false

    companion object {
        private const val DEFAULT_POSITION = 0

        /**
         * Display/hide "Pagination" layout
         */
        private fun setPaginationVisible(f: BaseListFragment, isVisible: Boolean) {
            // The tag remembers the last requested state, so an animation starts only when the
            // state changes. It starts null, so the first call always animates. Hiding translates
            // the layout down by its own top offset.
            val tag = f.binding.paginationLayout.tag
            if (tag != isVisible) {
                f.binding.paginationLayout.tag = isVisible
                f.binding.paginationLayout.animate()
                    .translationY(if (isVisible) 0f else f.binding.paginationLayout.top.toFloat())
                    .setDuration(400)
                    .start()
            }
        }
    }

    /**
     * Auto Selection Value
     */
    fun isAutoSelection(): Boolean = arguments?.getBoolean("key_auto_selection") ?: false

    /**
     * View binding
     */
    val binding: HomeBinding by viewValue { HomeBinding.bind(requireView()) }

    /**
     * Main App bar layout (if available)
     */
    private val appBarLayout: View? by lazy { activity?.findViewById(R.id.app_bar_layout) }

    /**
     * Should we have an [AppBarLayout]?
     */
    fun hasAppBar(): Boolean = arguments?.getBoolean("key_has_app_bar", false) ?: false

    override fun onPause() {
        super.onPause()
        isOpening = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reloadData()
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.scrollTop.hide()
        /* Scroll back to the top */
        binding.scrollTop.setOnClickListener {
            val recyclerView = binding.recyclerView
            val layoutManager = (recyclerView.layoutManager ?: return@setOnClickListener)
            if (layoutManager is GridLayoutManager) {
                val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                val curPosition = firstItemPosition + DEFAULT_POSITION
                // Long jumps are cut short first. With the first visible item at 57, whereTo is
                // 20, so the list jumps there at once and then ScrollRunnable is posted with
                // target 0. With the first item at 12, whereTo equals it and no jump is made.
                val whereTo: Int = when {
                    curPosition > 20 -> 20
                    curPosition < -20 -> -20
                    else -> firstItemPosition
                }
                if (whereTo != firstItemPosition) {
                    layoutManager.scrollToPosition(whereTo)
                }
                recyclerView.post(ScrollRunnable(recyclerView, DEFAULT_POSITION))
            } else {
                // Layout managers other than GridLayoutManager get a plain smooth scroll to
                // position 0.
                recyclerView.smoothScrollToPosition(DEFAULT_POSITION)
            }
        }
        /* Show sorting options */
        binding.sortBy.setOnClickListener {
            val s = SortOptionDialog()
            s.listener = this
            val args = Bundle()
            args.putBoolean("key_pagination", false)
            s.arguments = args
            s.show(childFragmentManager)
        }
        /* Observe scroll down listener */
        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    /* Toggle the scroll-to-top button unless it is tagged */
                    if (binding.scrollTop.tag == null) {
                        val verticalOffset = recyclerView.computeVerticalScrollOffset()
                        if (verticalOffset < 300) {
                            binding.scrollTop.hide()
                        } else {
                            binding.scrollTop.show()
                        }
                    }

                    /* Hide/show app-bar layout */
                    if (hasAppBar()) {
                        val appBarView = appBarLayout
                        if (appBarView != null) {
                            var translationY = appBarView.translationY
                            // A dy of zero or more moves the bar up by dy until it sits fully
                            // off-screen at -bottom. For example, with bottom 150, translation
                            // -100 and dy 80, max(-180, -150) gives -150. Upward scrolls move it
                            // back down, clamped at 0.
                            if (dy >= 0) {
                                if (translationY > -appBarView.bottom) {
                                    translationY =
                                        Math.max(translationY - dy, -appBarView.bottom.toFloat())
                                    appBarView.translationY = translationY
                                }
                            } else {
                                if (0 >= translationY) {
                                    translationY =
                                        Math.min(translationY - dy, 0f)
                                    appBarView.translationY = translationY
                                }
                            }
                        }
                    }

                    /* Pagination. */
                    val paginationLayout = binding.paginationLayout
                    // Downward scrolls hide it, and a stop or an upward scroll larger than 10
                    // shows it. A dy from -10 to -1 leaves it as it is.
                    if (paginationLayout.visibility == View.VISIBLE) {
                        when {
                            dy > 0 ->
                                setPaginationVisible(this@BaseListFragment, false)
                            dy == 0 || dy < -10 ->
                                setPaginationVisible(this@BaseListFragment, true)
                        }
                    }
                }
            }
        )

    }

    /**
     * Empty hook for subclasses to override. onDestroyView calls it after super.onDestroyView().
     */
    open fun reloadData() {

    }
}
