/*
 * Hosts the main screen: a ViewPager2 fed by MainPagerAdapter whose pages change only through a
 * bubble navigation bar, plus a rate-the-app check. onCreate starts category loading in the view
 * model off the main thread, inflates and wires the layout, then, unless show_vote_dialog is off,
 * updates the install date and launch count in the RateThisApp preferences. It copies those values
 * into RateDialogHelper's shared static fields and shows the rate dialog when the criteria are
 * met. The page callback registered in onCreate is removed in onDestroy.
 */
package com.lanberia.app.wallpaper.activity

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.preview.activity.BaseWallpaperActivity
import app.preview.activity.NavigationChangeListener
import app.ui.adapter.MainPagerAdapter
import app.ui.binding.MainBinding
import app.wallpaper.live.core.rate.DialogCancelListener
import app.wallpaper.live.core.rate.DialogDismissListener
import app.wallpaper.live.core.rate.NegativeClickListener
import app.wallpaper.live.core.rate.NeutralClickListener
import app.wallpaper.live.core.rate.PositiveClickListener
import app.wallpaper.live.core.rate.RateDialogHelper
import app.wallpaper.viewmodel.MainViewModel
import com.gauravk.bubblenavigation.BubbleNavigationLinearView
import com.gauravk.bubblenavigation.BubbleToggleView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanberia.app.wallpaper.kimetsu.live.R
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class MainActivity : BaseWallpaperActivity() {

    // Inflates activity_main and binds its required views
    val binding: MainBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // missingId follows each lookup in turn, from the navigation bar down to the pager, so the
        // exception names the first absent view.
        var missingId = R.id.bottom_navigation_bar
        val navigation = view.findViewById<BubbleNavigationLinearView>(R.id.bottom_navigation_bar)
        if (navigation != null) {
            missingId = R.id.nav_category
            val navCategory = view.findViewById<BubbleToggleView>(R.id.nav_category)
            if (navCategory != null) {
                missingId = R.id.nav_download
                val navDownload = view.findViewById<BubbleToggleView>(R.id.nav_download)
                if (navDownload != null) {
                    missingId = R.id.nav_favorite
                    val navFavorite = view.findViewById<BubbleToggleView>(R.id.nav_favorite)
                    if (navFavorite != null) {
                        missingId = R.id.nav_home
                        val navHome = view.findViewById<BubbleToggleView>(R.id.nav_home)
                        if (navHome != null) {
                            missingId = R.id.nav_setting
                            val navSetting = view.findViewById<BubbleToggleView>(R.id.nav_setting)
                            if (navSetting != null) {
                                missingId = R.id.view_pager
                                val pager = view.findViewById<ViewPager2>(R.id.view_pager)
                                if (pager != null) {
                                    return@lazy MainBinding(
                                        view as ConstraintLayout, navigation, navCategory,
                                        navDownload, navFavorite, navHome, navSetting, pager
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * ViewModelProvider scopes the view model to this activity, so it survives configuration
     * changes.
     */
    private val viewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }
    private val adapter: MainPagerAdapter by lazy { MainPagerAdapter(this) }
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tag is built from the simple name of the calling class
        val className = Throwable().stackTrace[2].className
        // The tag keeps only the text after the last dot of the class name; a name without dots is
        // kept whole.
        Log.d("WALL_kimetsulive#${className?.let { it.substring(it.lastIndexOf(".") + 1) }}", "onCreate")
        super.onCreate(savedInstanceState)

        // 在 ViewModel 作用域中启动分类加载
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            // The launch runs in viewModelScope on Dispatchers.Default, so loading stays off the
            // main thread and can overlap the layout inflation below.
            viewModel.loadCategories()
        }

        setContentView(binding.rootLayout)

        binding.pager.run {
            // Up to five pages on each side of the current one stay created. Because user input is
            // off, pages change only through the navigation listener.
            offscreenPageLimit = 5
            adapter = this@MainActivity.adapter
            registerOnPageChangeCallback(pageChangeCallback)
            isUserInputEnabled = false // 禁止连续手势切换页面
        }
        binding.navigation.run {
            removeView(binding.navCategory)
            // 设置应用字体
            setTypeface(ResourcesCompat.getFont(this@MainActivity, R.font.app_font))
            setNavigationChangeListener(NavigationChangeListener(this@MainActivity))
        }


        // 弹出投票提示
        if (viewModel.preferences.prefs.getBoolean("show_vote_dialog", true)) {

            // 初始化，并设置启动阈值
            RateDialogHelper.config = RateDialogHelper.Config(3, 5)

            // The counters live in the RateThisApp preferences. The install date is written only
            // when none is stored, taken from the first install time, or from the current time if
            // the package lookup throws.
            val pref = getSharedPreferences("RateThisApp", Context.MODE_PRIVATE)
            val editor = pref.edit()
            if (pref.getLong("rta_install_date", 0L) == 0L) {
                // 第一次运行应用程序
                var date = Date()
                try {
                    val info: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                    date = Date(info.firstInstallTime)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                editor.putLong("rta_install_date", date.time)
            }
            // 启动次数加1递增
            val launchTimes: Int = pref.getInt("rta_launch_times", 0)
            // Each onCreate adds one launch, including each recreation after a configuration
            // change.
            editor.putInt("rta_launch_times", launchTimes + 1)
            // apply updates the in-memory values at once, so the reads below already see the new
            // count and date.
            editor.apply()

            // 分别初始化静态的安装日期、启动次数、退出标志和稍后询问日期
            RateDialogHelper.installDate = Date(pref.getLong("rta_install_date", 0L))
            RateDialogHelper.launchTimes = pref.getInt("rta_launch_times", 0)
            RateDialogHelper.optOut = pref.getBoolean("rta_opt_out", false)
            RateDialogHelper.askLaterDate = Date(pref.getLong("rta_ask_later_date", 0L))

            // 主要检查评分
            val showDialog = kotlin.run self@{
                if (RateDialogHelper.optOut) return@self false
                if (RateDialogHelper.launchTimes < RateDialogHelper.config.criteriaLaunchTimes) {
                    // Below the launch criterion, both dates must be at least criteriaInstallDays
                    // old. For example, 3 days gives 259,200,000 ms, so an install from 2 days ago
                    // keeps the dialog hidden. An ask-later date that was never stored reads as
                    // the epoch, which passes. Once the launch criterion is reached, the dialog
                    // shows regardless of the dates.
                    val threshold = TimeUnit.DAYS.toMillis(RateDialogHelper.config.criteriaInstallDays.toLong())
                    return@self !(Date().time - RateDialogHelper.installDate.time < threshold || Date().time - RateDialogHelper.askLaterDate.time < threshold)
                } else return@self true
            }
            if (showDialog) {
                // 创建弹窗
                val builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
                val dialogRef = RateDialogHelper.dialogRef
                // A dialog is built only when none is referenced or the last one has been
                // collected, so repeated onCreate calls do not stack dialogs.
                if (dialogRef == null || dialogRef.get() == null) {
                    builder.setTitle(R.string.rta_dialog_title)
                        .setMessage(R.string.rta_dialog_message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.rta_dialog_ok, PositiveClickListener(this))
                        .setNeutralButton(R.string.rta_dialog_cancel, NeutralClickListener(this))
                        .setNegativeButton(R.string.rta_dialog_no, NegativeClickListener(this))
                        .setOnCancelListener(DialogCancelListener(this))
                        .setOnDismissListener(DialogDismissListener.INSTANCE)
                    // The reference is weak so that the static field does not keep the dialog
                    // alive.
                    RateDialogHelper.dialogRef = WeakReference(builder.show())
                }
            }
        }
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so the pager drops the callback.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

}
