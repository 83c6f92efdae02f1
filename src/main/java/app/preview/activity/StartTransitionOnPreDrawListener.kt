/*
 * One-shot pre-draw hook that resumes PreviewActivity's postponed enter transition once the root
 * layout is about to draw.
 */
package app.preview.activity

import android.view.ViewTreeObserver
import com.lanberia.app.wallpaper.activity.PreviewActivity

class StartTransitionOnPreDrawListener(
    private val activity: PreviewActivity
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removing itself first keeps later frames from starting the transition again.
        activity.binding.rootLayout.viewTreeObserver.removeOnPreDrawListener(this)

        activity.startPostponedEnterTransition()

        return true
    }

}
