/*
 * Shows the wallpapers of one category passed in the launching intent. onCreate reads the Category
 * extra, inflates a layout with an app bar, a toolbar and a fragment container, and places a
 * WallpaperListFragment for that category's id in the container. The toolbar acts as the action
 * bar and shows the category name. Its navigation click goes through onBackPressed, which adds a
 * custom exit animation.
 */
package com.lanberia.app.wallpaper.activity

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.preview.activity.TrackedWallpaperActivity
import app.ui.binding.ToolbarBinding
import app.data.dao.Category
import app.ui.paged.WallpaperListFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lanberia.app.wallpaper.kimetsu.live.R

class CategoryActivity : TrackedWallpaperActivity() {

    // Inflates activity_category and binds its required views
    val binding: ToolbarBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_category, null, false)
        // missingId is updated before each lookup, so the exception names the first view that is
        // not found. For example, if only the toolbar is absent, the message carries the toolbar's
        // resource name.
        var missingId = R.id.app_bar_layout
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.fragment_container
            val fragmentContainer = view.findViewById<FrameLayout>(R.id.fragment_container)
            if (fragmentContainer != null) {
                missingId = R.id.toolbar
                val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
                if (toolbar != null) {
                    return@lazy ToolbarBinding(view as ConstraintLayout, appBarLayout, fragmentContainer, toolbar)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = intent.getParcelableExtra<Category>("key_category")
        val msg = "onCreate - category: $category"
        // Tag is built from the simple name of the calling class
        val className = Throwable().stackTrace[2].className
        Log.d("WALL_kimetsulive#${className?.let { it.substring(it.lastIndexOf(".") + 1) }}", msg)
        // Without a category the activity finishes before setContentView, so the binding is never
        // inflated.
        if (category == null) {
            finish()
            return
        }
        setContentView(binding.rootLayout)

        // The fragment is added only on first creation, because after recreation the
        // FragmentManager restores it and a second copy would stack. The tag ends in the category
        // id.
        if (savedInstanceState == null) {
            val id = category.id
            val transaction =
                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_container,
                    WallpaperListFragment.newInstance(id),
                    "${WallpaperListFragment::class.java.simpleName}_$id"
                )
            transaction.commit()
        }

        binding.toolbar.let {
            // The toolbar becomes the action bar before the title is set, so the title lands on
            // this toolbar.
            delegate.setSupportActionBar(it)
            title = category.name
            it.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition is set right after super, so the finishing activity uses these animations
        // instead of the default ones.
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_down)
    }
}
