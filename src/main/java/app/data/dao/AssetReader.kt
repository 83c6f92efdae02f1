/*
 * Reads a bundled asset as text and closes the stream afterwards; any IOException, not only a
 * missing asset, gives null.
 */
package app.data.dao

import android.content.Context
import java.io.IOException

/**
 * The text of a bundled asset, or null when there is no such asset.
 */
fun Context.readAsset(name: String): String? = try {
    assets.open(name).bufferedReader().use { it.readText() }
} catch (e: IOException) {
    null
}
