/*
 * Pairs an integer id with a Bundle, which defaults to a new empty Bundle for each instance.
 */
package app.wallpaper.model

import android.os.Bundle

data class State(val id: Int, val bundle: Bundle = Bundle())
