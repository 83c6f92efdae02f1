/*
 * Shared screen shell for the wallpaper previews. It reads the Image from the intent, gets a
 * PreviewViewModel for it through a factory and lays out the preview edge to edge. updateState
 * turns the view model's State ids into a loading view, a progress snackbar and result toasts, and
 * it is open so subclasses can handle more ids. Before a save, requestPermissionIfNeeded asks for
 * storage access on older versions; a refusal opens a dialog that leads to the app settings. The
 * three lazy properties are built on first use, which onCreate reaches through binding.
 */
package app.preview.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import app.data.dao.Image
import app.ui.binding.PreviewBinding
import app.ui.decoration.NavigationInsetsListener
import app.wallpaper.model.State
import app.wallpaper.viewmodel.PreviewViewModel
import app.wallpaper.viewmodel.PreviewViewModelFactory
import com.google.android.material.snackbar.Snackbar
import com.lanberia.app.wallpaper.kimetsu.live.R

/**
 * Base of the image and video previews: the image from the intent (key_image), its view model,
 * the preview layout and what both screens show of the view model's states.
 */
abstract class BasePreviewActivity : BaseWallpaperActivity() {

    /**
     * The launching intent must carry a Parcelable Image under key_image. Without it, the first
     * read throws, and so does the first read of viewModel, which needs the image.
     */
    val image: Image by lazy { intent.getParcelableExtra<Image>("key_image")!! }

    /**
     * ViewModelProvider keeps this instance across configuration changes of the activity, so the
     * factory runs only when no view model exists yet.
     */
    val viewModel: PreviewViewModel by lazy {
        ViewModelProvider(this, PreviewViewModelFactory(application, image)).get(PreviewViewModel::class.java)
    }

    /**
     * Inflated on first access, which setContentView in onCreate triggers; later calls return the
     * same views.
     */
    val binding: PreviewBinding by lazy { PreviewBinding.inflate(layoutInflater) }

    // Download progress, made on the first percent and dismissed with the result.
    private var progressBar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preview draws under the navigation bar; the empty view keeps the buttons above it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.rootLayout)
        // The listener gets the navigation view itself and sizes it to the window insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationView, NavigationInsetsListener(binding.navigationView))
    }

    /**
     * Shows or hides all five action buttons at once; visibility is View.VISIBLE, INVISIBLE or
     * GONE.
     */
    fun setButtonsVisibility(visibility: Int) {
        binding.buttonBack.visibility = visibility
        binding.buttonFavorite.visibility = visibility
        binding.buttonDownload.visibility = visibility
        binding.buttonWallpaper.visibility = visibility
        binding.buttonShare.visibility = visibility
    }

    fun toggleControls() {
        // buttonBack stands for the whole set: if it is visible, all buttons go GONE, otherwise
        // all become VISIBLE, so an INVISIBLE back button also brings them back.
        setButtonsVisibility(if (binding.buttonBack.visibility == View.VISIBLE) View.GONE else View.VISIBLE)
    }

    /**
     * The favorite button's selected state is the stored value, which its click inverts.
     */
    fun setFavoriteIcon(favourite: Boolean) {
        binding.buttonFavorite.isSelected = favourite
        binding.buttonFavorite.setTextColor(ContextCompat.getColor(this, if (favourite) R.color.favorite_on else R.color.favorite_off))
    }

    fun showLoading() {
        // container holds the loading view, which stays up until hideLoading; hideProgress calls
        // hideLoading on every final state.
        binding.container.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.container.visibility = View.GONE
    }

    fun updateImage(item: Image?) {
        // A null item leaves the icon unchanged.
        if (item != null) setFavoriteIcon(item.favourite)
    }

    /**
     * 192 downloading (with key_download_percent), 200 downloaded, 300 download failed, 20 setting
     * the wallpaper, 21 failed, 22 set, 1 saved (key_wallpaper_storage_path), 2 save failed.
     */
    open fun updateState(state: State) {
        // Ids not listed here change nothing.
        when (state.id) {
            192 -> {
                showLoading()
                // A missing percent reads as -1, so a 192 without one shows only the loading view.
                val percent = state.bundle.getInt("key_download_percent", -1)
                if (percent >= 0) {
                    val text = getString(R.string.downloading, percent)
                    // The first percent creates an indefinite snackbar, and later percents only
                    // change its text. For example, 5 and then 40 update one bar instead of
                    // stacking two.
                    progressBar?.setText(text) ?: run {
                        progressBar = Snackbar.make(binding.rootLayout, text, Snackbar.LENGTH_INDEFINITE).also { it.show() }
                    }
                }
            }
            // Clears the bar and the loading view without showing a message.
            200 -> hideProgress()
            20 -> showLoading()
            22 -> showResult(getString(R.string.set_wallpaper_success))
            21 -> showResult(getString(R.string.set_wallpaper_failed))
            1 -> showResult(getString(R.string.download_success, state.bundle.getString("key_wallpaper_storage_path")))
            // A failed save and a failed download show the same message.
            2, 300 -> showResult(getString(R.string.download_failed))
        }
    }

    private fun hideProgress() {
        // Setting it to null lets the next download create a fresh snackbar.
        progressBar?.dismiss()
        progressBar = null
        hideLoading()
    }

    private fun showResult(text: String) {
        // Every result clears the bar and the loading view before its toast.
        hideProgress()
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Asks for the storage permission where saving needs it (before Q). True means it was asked
     * and the save waits for another tap.
     */
    fun requestPermissionIfNeeded(): Boolean {
        // Returns false at once from Q on, or when the permission is already granted; only older
        // versions without the permission reach the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) return false
        // The answer arrives in onRequestPermissionsResult under REQUEST_STORAGE.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A refusal leads to the app's settings page, where the permission can still be granted.
        if (requestCode == REQUEST_STORAGE && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            // An empty grantResults array matches no element in any, so it shows no dialog. Cancel
            // only closes the dialog.
            AlertDialog.Builder(this)
                .setMessage(R.string.permission_needed)
                .setPositiveButton(R.string.open_settings, OpenAppSettingsListener(this))
                .setNegativeButton(android.R.string.cancel, DismissDialogListener.DISMISS)
                .show()
        }
    }

    companion object {
        /**
         * Links the permission result to the request made in requestPermissionIfNeeded.
         */
        private const val REQUEST_STORAGE = 100
    }
}
