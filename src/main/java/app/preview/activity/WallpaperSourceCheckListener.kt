/*
 * Maps the checked source radio button to a numeric type on the view model: favorites 1,
 * downloaded 2 and categories 3.
 */
package app.preview.activity

import android.widget.RadioGroup
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity

class WallpaperSourceCheckListener(
    private val activity: AutoWallpaperChangerActivity
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        // Any other id, such as -1 when the group is cleared, matches no branch and changes
        // nothing.
        when (checkedId) {
            activity.binding.radioFavorite.id -> activity.viewModel.setAutoWallpaperType(1)
            activity.binding.radioDownloaded.id -> activity.viewModel.setAutoWallpaperType(2)
            activity.binding.radioCategories.id -> activity.viewModel.setAutoWallpaperType(3)
        }
    }

}
