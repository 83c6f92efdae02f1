/*
 * Screen for switching automatic wallpaper changes on or off, picking their interval and picking
 * which set of wallpapers they use. Views come from a lazily inflated binding and state from
 * AutoWallpaperViewModel. User input goes to separate listener classes that each receive this
 * activity. Two LiveData observers redraw the toggle and the source radio buttons and swap the
 * fragment under them. The binding must become the content view in onCreate before listeners and
 * observers use it.
 */
package com.lanberia.app.wallpaper.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.preview.activity.AutoWallpaperToggleListener
import app.preview.activity.TimeIntervalDismissListener
import app.preview.activity.TimeIntervalItemClickListener
import app.preview.activity.TrackedWallpaperActivity
import app.preview.activity.WallpaperSourceCheckListener
import app.ui.paged.CategoryFragment
import app.ui.paged.DownloadedFragment
import app.ui.paged.FavoriteFragment
import app.wallpaper.viewmodel.AutoWallpaperViewModel
import com.lanberia.app.wallpaper.kimetsu.live.R
import app.ui.binding.SettingsBinding

class AutoWallpaperChangerActivity : TrackedWallpaperActivity() {

    /**
     * Public and lazy so the listener classes, which get this activity, reach the same views; the
     * first access inflates the layout.
     */
    val binding by lazy { SettingsBinding.inflate(layoutInflater) }
    /**
     * ViewModelProvider scopes the model to this activity, so it outlives configuration changes
     * and keeps the chosen values.
     */
    val viewModel by lazy { ViewModelProvider(this).get(AutoWallpaperViewModel::class.java) }
    /**
     * Entries come from the interval string array, and the model's index picks one of them.
     */
    private val timeAdapter by lazy {
        ArrayAdapter(
            this,
            R.layout.item_spinner_dropdown,
            resources.getStringArray(R.array.time_interval_values)
        )
    }

    /**
     * replace drops the fragment the container held, so only one source list is shown at a time;
     * commit runs asynchronously.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, null)
            .commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so this pair replaces the default exit animation of the finishing
        // activity.
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        val element = Throwable().stackTrace[2]
        val className = element.className
        Log.d("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", "initView")
        // 2 is the default time interval index
        val index = viewModel.timeIntervalIndex.value ?: 2
        // An out-of-range stored index leaves the field empty instead of throwing.
        if (index >= 0 && index < timeAdapter.count) {
            binding.timeIntervalText.setText(timeAdapter.getItem(index))
        }
        binding.timeIntervalText.setDropDownBackgroundResource(R.drawable.bg_popup)
        binding.timeIntervalText.setAdapter(timeAdapter)
        binding.timeIntervalText.setOnItemClickListener(TimeIntervalItemClickListener(this))
        binding.timeIntervalText.setOnDismissListener(TimeIntervalDismissListener(this))
        binding.actionOnOff.setOnClickListener(AutoWallpaperToggleListener(this))
        binding.radioGroup.setOnCheckedChangeListener(WallpaperSourceCheckListener(this))

        // Runs with the current value once the activity is active and again on every change; "on"
        // selects the switch and action and hides fakeView, "off" does the opposite.
        viewModel.isAutoEnabled.observe(this) { value ->
            val msg = "updateActionOnOff - value: $value"
            val stackElement = Throwable().stackTrace[2]
            val callerName = stackElement.className
            Log.d("WALL_kimetsulive#${callerName?.substring(callerName.lastIndexOf(".") + 1)}", msg)
            if (value) {
                binding.textOnOff.setText(R.string.on)
                binding.switchOnOff.isChecked = true
                binding.actionOnOff.isSelected = true
                binding.fakeView.visibility = View.GONE
            } else {
                binding.textOnOff.setText(R.string.off)
                binding.switchOnOff.isChecked = false
                binding.actionOnOff.isSelected = false
                binding.fakeView.visibility = View.VISIBLE
            }
        }

        // Each known source value checks its radio button and installs a new fragment with
        // key_auto_selection true; any value other than 1, 2 or 3 changes nothing.
        viewModel.autoWallpaperType.observe(this) { value ->
            val msg = "updateWallpaperType - value: $value"
            val stackElement = Throwable().stackTrace[2]
            val callerName = stackElement.className
            Log.d("WALL_kimetsulive#${callerName?.substring(callerName.lastIndexOf(".") + 1)}", msg)
            // Example: value 2 checks radioDownloaded and shows a fresh DownloadedFragment.
            // Checking a button from code also fires the group's WallpaperSourceCheckListener, so
            // that listener sees values echoed back from the model.
            when (value) {
                3 -> {
                    binding.radioCategories.isChecked = true
                    val args = Bundle()
                    args.putBoolean("key_auto_selection", true)
                    val fragment = CategoryFragment()
                    fragment.arguments = args
                    showFragment(fragment)
                }
                2 -> {
                    binding.radioDownloaded.isChecked = true
                    val args = Bundle()
                    args.putBoolean("key_auto_selection", true)
                    val fragment = DownloadedFragment()
                    fragment.arguments = args
                    showFragment(fragment)
                }
                1 -> {
                    binding.radioFavorite.isChecked = true
                    val args = Bundle()
                    args.putBoolean("key_auto_selection", true)
                    val fragment = FavoriteFragment()
                    fragment.arguments = args
                    showFragment(fragment)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
