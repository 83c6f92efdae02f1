package app.ui.paged

import android.app.WallpaperManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FooterItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanberia.app.wallpaper.kimetsu.live.R

/**
 * Sheet offering the three wallpaper targets. Each choice is reported to listener as a number
 * before the sheet is dismissed.
 */
class WallpaperOptionFragment: BottomSheetDialogFragment() {

    interface OptionClickListener {
        fun onOptionSelected(option: Int)
    }

    lateinit var binding: FooterItemBinding

    var listener: OptionClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FooterItemBinding.bind(inflater.inflate(R.layout.layout_wallpaper_option,container, false))
        val ctx = context
        if (ctx != null) {
            /* Hide the home option while a live wallpaper is set */
            val hideHomeOption = try {
                // wallpaperInfo is non-null only while a live wallpaper is active, so the home
                // option is hidden in that case.
                WallpaperManager.getInstance(ctx).wallpaperInfo != null
            } catch (e: Exception) {
                // Frame 2 of a fresh stack trace is the caller two levels up. Its simple name
                // after the last dot becomes the tag suffix, so "a.b.Foo" gives
                // "WALL_kimetsulive#Foo".
                val className = Throwable().stackTrace[2].className
                val tag = "WALL_kimetsulive#" +
                    (if (className != null) className.substring(className.lastIndexOf(".") + 1) else "null")
                Log.e(tag, "shouldHideHomeOption", e)
                // If the check fails, the home option stays visible.
                false
            }
            if (hideHomeOption) {
                binding.optionHome.visibility = View.GONE
                binding.divider1.visibility = View.GONE
            }
        }
        // Codes are 1 for home, 2 for lock and 3 for both. With no listener, nothing is reported
        // but the sheet is still dismissed.
        binding.optionHome.setOnClickListener {
            listener?.onOptionSelected(WallpaperManager.FLAG_SYSTEM)
            this@WallpaperOptionFragment.dismiss()
        }
        binding.optionLock.setOnClickListener {
            listener?.onOptionSelected(WallpaperManager.FLAG_LOCK)
            this@WallpaperOptionFragment.dismiss()
        }
        binding.optionHomeLock.setOnClickListener {
            listener?.onOptionSelected(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
            this@WallpaperOptionFragment.dismiss()
        }
        return binding.rootLayout
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
