/*
 * Settings screen with rows for theme, about, privacy policy, rate, share and feedback, plus auto
 * wallpaper and pagination rows that start hidden. The binding property finds all thirteen
 * required views by id when first read and stops with an exception naming the first one missing.
 * onViewCreated rounds the two group layouts, hides four views and gives each row a click
 * listener. Rows that need this fragment get a SettingsClickListener with a distinct index, while
 * rate, share and feedback reuse shared MenuClickListener handlers. The pagination switch starts
 * from the stored preference reached through ThemeViewModel.
 */
package app.ui.paged

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ScrollSettingsBinding
import app.util.viewValue
import app.wallpaper.viewmodel.ThemeViewModel
import com.google.android.material.switchmaterial.SwitchMaterial
import com.lanberia.app.wallpaper.kimetsu.live.R
import unnamed.MenuClickListener
import unnamed.SettingsClickListener

class WallpaperOptionDialog : LayoutIdFragment(R.layout.fragment_setting) {

    // Binds the settings layout, failing on the first missing view id
    val binding: ScrollSettingsBinding by viewValue {
        // requireView throws if the binding is read when no view exists; the result keeps the
        // views found on that read until the fragment's view is replaced.
        val view = requireView()
        // Lookups run in alphabetical id order and missingId is set before each, so if every view
        // but share exists, the message names share.
        var missingId = R.id.about
        val about: LinearLayoutCompat? = view.findViewById(R.id.about)
        if (about != null) {
            missingId = R.id.auto_wallpaper
            val autoWallpaper: LinearLayoutCompat? = view.findViewById(R.id.auto_wallpaper)
            if (autoWallpaper != null) {
                missingId = R.id.divider1
                val divider1: View? = view.findViewById(R.id.divider1)
                if (divider1 != null) {
                    missingId = R.id.divider2
                    val divider2: View? = view.findViewById(R.id.divider2)
                    if (divider2 != null) {
                        missingId = R.id.feedback
                        val feedback: LinearLayoutCompat? = view.findViewById(R.id.feedback)
                        if (feedback != null) {
                            missingId = R.id.general_layout
                            val generalLayout: LinearLayoutCompat? = view.findViewById(R.id.general_layout)
                            if (generalLayout != null) {
                                missingId = R.id.pagination
                                val pagination: LinearLayoutCompat? = view.findViewById(R.id.pagination)
                                if (pagination != null) {
                                    missingId = R.id.pagination_switch
                                    val paginationSwitch: SwitchMaterial? = view.findViewById(R.id.pagination_switch)
                                    if (paginationSwitch != null) {
                                        missingId = R.id.privacy_policy
                                        val privacyPolicy: LinearLayoutCompat? = view.findViewById(R.id.privacy_policy)
                                        if (privacyPolicy != null) {
                                            missingId = R.id.rate
                                            val rate: LinearLayoutCompat? = view.findViewById(R.id.rate)
                                            if (rate != null) {
                                                missingId = R.id.setting_layout
                                                val settingLayout: LinearLayoutCompat? = view.findViewById(R.id.setting_layout)
                                                if (settingLayout != null) {
                                                    missingId = R.id.share
                                                    val share: LinearLayoutCompat? = view.findViewById(R.id.share)
                                                    if (share != null) {
                                                        missingId = R.id.theme
                                                        val theme: LinearLayoutCompat? = view.findViewById(R.id.theme)
                                                        if (theme != null) {
                                                            // The fragment's root view must be a
                                                            // NestedScrollView or this cast throws; the
                                                            // arguments follow the constructor's order, so
                                                            // adding a view means adding it both here and as a
                                                            // new nested lookup.
                                                            return@viewValue ScrollSettingsBinding(view as NestedScrollView,
                                                                about, autoWallpaper, divider1, divider2, feedback,
                                                                generalLayout, pagination, paginationSwitch, privacyPolicy,
                                                                rate, settingLayout, share, theme)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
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
     * Created on first use and scoped to this fragment; its preferences supply the pagination
     * switch's starting state.
     */
    val settingsViewModel: ThemeViewModel by lazy {
        ViewModelProvider(this)[ThemeViewModel::class.java]
    }

    /**
     * The first binding read happens here, so a missing view fails while the view is being
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // clipToOutline makes the children draw only inside each layout's outline, such as a
        // rounded background.
        binding.settingLayout.clipToOutline = true
        binding.generalLayout.clipToOutline = true
        // These four start hidden; the listeners attached to autoWallpaper and pagination below
        // only matter once they are made visible again.
        binding.autoWallpaper.isVisible = false
        binding.divider1.isVisible = false
        binding.pagination.isVisible = false
        binding.divider2.isVisible = false
        // Each SettingsClickListener gets this fragment and its own index from 0 to 4, which is
        // what tells these rows apart.
        binding.autoWallpaper.setOnClickListener(SettingsClickListener(0, this))
        binding.theme.setOnClickListener(SettingsClickListener(1, this))
        // Set once when the view is created; this method attaches no listener to the switch
        // itself, only to the pagination row below.
        binding.paginationSwitch.isChecked = settingsViewModel.preferences.isPaginationEnabled
        binding.pagination.setOnClickListener(SettingsClickListener(2, this))
        // These three rows use shared handler objects from MenuClickListener and are not given
        // this fragment.
        binding.rate.setOnClickListener(MenuClickListener.rate)
        binding.share.setOnClickListener(MenuClickListener.share)
        binding.feedback.setOnClickListener(MenuClickListener.feedback)
        binding.about.setOnClickListener(SettingsClickListener(3, this))
        binding.privacyPolicy.setOnClickListener(SettingsClickListener(4, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
