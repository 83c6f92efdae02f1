/*
 * Input to PreviewActivityContract: the image, an options bundle and an animation flag.
 */
package app.wallpaper.model

import android.os.Bundle
import app.data.dao.Image

data class ImageInput(val image: Image, val data: Bundle, val allowAnimation: Boolean)
