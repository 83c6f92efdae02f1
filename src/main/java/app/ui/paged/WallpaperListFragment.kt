/*
 * Shows one category's wallpapers in the inherited image grid, with a bar of page numbers, and
 * drives both from a view model. The view model is built lazily from the category id argument.
 * Observers on its image list, pagination flag and total count refresh the grid, switch between
 * the sort and scroll-top controls and the paging bar, and rebuild the bar's number groups. Number
 * clicks and the previous and next controls update the adapter's current page, pass a zero-based
 * page to the view model and call the ad manager's showInterstitial.
 */
package app.ui.paged

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.ui.adapter.PaginationAdapter
import app.wallpaper.model.Paging
import app.wallpaper.viewmodel.HomePageViewModel
import app.wallpaper.viewmodel.HomePageViewModelFactory
import com.lanberia.app.wallpaper.kimetsu.live.R
import kotlin.math.ceil

/**
 * Logs [msg] with a tag made of the app prefix and the simple name of the class
 * found two frames up the caller's stack.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun logD(msg: String) {
    // Reading index 2 throws when the trace holds fewer than three frames.
    val element = Throwable().stackTrace[2]
    val className = element.className
    // The tag keeps only the text after the last dot, so "a.b.Foo" gives "Foo". A name with no dot
    // is kept whole because lastIndexOf returns -1.
    Log.d(
        "WALL_kimetsulive#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"),
        msg
    )
}

/**
 * Fragment that shows the wallpapers of a category together with a paging bar.
 *
 * @see newInstance
 */
class WallpaperListFragment :
    ImageGridFragment(), PaginationAdapter.OnPageClickListener {
    /**
     * The id comes from the arguments set by newInstance, with an empty string when it is absent.
     * requireArguments throws if the fragment has no arguments, so first access must come after
     * they are attached.
     */
    private val viewModel by lazy {
        val categoryId = requireArguments().getString("key_category_id") ?: ""
        ViewModelProvider(
            this,
            HomePageViewModelFactory(requireActivity().application, categoryId)
        ).get(HomePageViewModel::class.java)
    }

    private val pagingAdapter by lazy {
        PaginationAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionClick(sortBy: Int) {
        logD("onOptionClick - sortBy: $sortBy")

        // The pair is the sort option and a zero-based page, so page 0 here matches adapter page
        // 1.
        viewModel.pageState.value = sortBy to 0
        pagingAdapter.currentPage = 1
        pagingAdapter.notifyDataSetChanged()

        activity?.let { AdManager.getInstance().showInterstitial(it, false) }
    }

    override fun onPageClick(page: Int) {
        logD("onPaginationClick - page: $page")

        // Clicks are ignored until a paging group has been submitted.
        if (pagingAdapter.itemCount == 0) {
            return
        }
        pagingAdapter.currentPage = page
        pagingAdapter.notifyDataSetChanged()

        // Adapter pages are 1-based and view-model pages are 0-based, so page 3 becomes 2.
        viewModel.setPage(page - 1)

        activity?.let { AdManager.getInstance().showInterstitial(it, false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.paginationPage) {
            offscreenPageLimit = 3
            adapter = pagingAdapter
        }

        viewModel.images.observe(viewLifecycleOwner, Observer { list ->
            logD("updateImages - size: ${list.size}")

            // Lists reach the grid only when the sort is not the default. The null submission
            // drops the old list before the new one is given.
            if (!viewModel.isDefaultSort) {
                adapter.submitList(null)
                adapter.submitList(list)
            }
        })

        viewModel.isPaginationEnabled.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(enabled: Boolean) {
                if (enabled) {
                    binding.sortBy.visibility = View.GONE
                    binding.scrollTop.visibility = View.GONE
                    binding.paginationLayout.visibility = View.VISIBLE
                    // While paging is on the tag holds true, and turning paging off resets it to
                    // null.
                    binding.scrollTop.tag = enabled

                    // Turning pagination on always returns the bar to page 1.
                    if (pagingAdapter.currentPage != 1) {
                        pagingAdapter.currentPage = 1
                        pagingAdapter.notifyDataSetChanged()
                    }
                } else {
                    binding.paginationLayout.visibility = View.GONE
                    binding.sortBy.visibility = View.VISIBLE
                    binding.scrollTop.apply {
                        visibility = View.VISIBLE
                        tag = null
                    }
                }
            }
        })

        viewModel.totalCount.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(size: Int) {
                logD("updateImageSize - size: $size")

                if (size == 0) {
                    return
                }

                val itemNumberWidth =
                    resources.getDimensionPixelSize(R.dimen.pagination_number_size)
                // This is the number of page buttons per group. Before layout the width is 0, so 5
                // is used, while a width of 540 with 60-pixel numbers gives 9.
                val itemSize =
                    if (binding.paginationPage.width == 0) 5 else binding.paginationPage.width / itemNumberWidth

                // 198 images per page
                val pagingCount = ceil(size.toFloat() / (itemSize * 198)).toInt()
                // Example with 2000 images and 5 buttons per group: maxPage = ceil(10.1) = 11 and
                // pagingCount = ceil(2000/990) = 3.
                val maxPage = ceil(size.toFloat() / 198).toInt()

                val paging = mutableListOf<Paging>()
                for (i in 0 until pagingCount) {
                    // The last group takes the remainder. In the example, groups start at 0, 5 and
                    // 10, with counts 5, 5 and 11 − 10 = 1.
                    val count = if (i == pagingCount - 1) maxPage - itemSize * i else itemSize
                    paging += Paging(itemSize * i, count, itemSize, maxPage)
                }

                logD("updateImageSize - paging item count: $itemSize - $maxPage - $pagingCount")

                pagingAdapter.submitList(paging)
            }
        })

        // All three controls share one listener class and are told apart by kind.
        binding.paginationSort.setOnClickListener(ControlClickListener(CONTROL_SORT, this))
        binding.paginationNext.setOnClickListener(ControlClickListener(CONTROL_NEXT, this))
        binding.paginationPrevious.setOnClickListener(ControlClickListener(CONTROL_PREVIOUS, this))
    }

    override fun reloadData() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The owner is cast to WallpaperListFragment on each click, and the cast throws for any other
     * object.
     */
    class ControlClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            val fragment = owner as WallpaperListFragment
            if (kind == CONTROL_SORT) {
                val dialog = SortOptionDialog.newInstance(fragment, true)
                dialog.show(fragment.childFragmentManager)
                return
            }

            // Every group carries the same max and itemSize, so the first group stands for all of
            // them.
            val paging = fragment.pagingAdapter.currentList.firstOrNull() ?: return
            if (kind == CONTROL_PREVIOUS) {
                val page = fragment.pagingAdapter.currentPage - 1;
                if (page >= 1) {
                    goToPage(fragment, page, paging)
                }
            } else {
                val page = fragment.pagingAdapter.currentPage + 1;
                // Next stops at the last page, and previous stops at page 1.
                if (paging.max >= page) {
                    goToPage(fragment, page, paging)
                }
            }
        }

        private fun goToPage(fragment: WallpaperListFragment, page: Int, paging: Paging) {
            fragment.onPageClick(page)

            // This finds the group that holds the page: page 11 with 5 per group gives (11 − 1) /
            // 5 = 2, the third group.
            val item = (page - 1) / paging.itemSize
            if (fragment.binding.paginationPage.currentItem != item) {
                fragment.binding.paginationPage.setCurrentItem(item, true)
            }

            fragment.activity?.let { AdManager.getInstance().showInterstitial(it, false) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(categoryId: String): Fragment {
            val fragment = WallpaperListFragment()
            val bundle = Bundle()
            bundle.putString("key_category_id", categoryId)
            if (categoryId.isNotEmpty()) {
                bundle.putBoolean("key_has_app_bar", true)
            }
            fragment.arguments = bundle
            return fragment
        }

        private const val CONTROL_SORT = 0
        private const val CONTROL_NEXT = 1
        private const val CONTROL_PREVIOUS = 2
    }
}
