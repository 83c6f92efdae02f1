/*
 * Launches the preview screen for an image and reads back an image id. createIntent sends images
 * with a duration to VideoPreviewActivity and all others to PreviewActivity, passing the image and
 * the animation flag as extras.
 */
package app.wallpaper.model

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.lanberia.app.wallpaper.activity.PreviewActivity
import com.lanberia.app.wallpaper.activity.VideoPreviewActivity

class PreviewActivityContract : ActivityResultContract<ImageInput, ImageOutput>() {
    override fun createIntent(context: Context, input: ImageInput): Intent {
        val activity = if (input.image.hasDuration()) VideoPreviewActivity::class.java
        else PreviewActivity::class.java
        val intent = Intent(context, activity)
        intent.putExtra("key_image", input.image)
        intent.putExtra("key_allow_animation", input.allowAnimation)
        // The options bundle is attached only when animation is allowed, under the key the result
        // launcher reads as launch options.
        if (input.allowAnimation) {
            intent.putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, input.data)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ImageOutput {
        return if (intent == null) {
            ImageOutput(null)
        } else {
            // Any result code is accepted. Missing extras give null, and a missing key gives an
            // empty string.
            ImageOutput(intent.extras?.getString("key_image_id", ""))
        }
    }
}
