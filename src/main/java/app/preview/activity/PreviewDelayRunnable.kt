/*
 * Sets PreviewActivity's buttons to VISIBLE whenever the runnable is run.
 */
package app.preview.activity

import android.view.View
import com.lanberia.app.wallpaper.activity.PreviewActivity

class PreviewDelayRunnable(private val activity: PreviewActivity) : Runnable {

    override fun run() {
        activity.setButtonsVisibility(View.VISIBLE)
    }

}
