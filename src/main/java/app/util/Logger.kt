package app.util

import android.util.Log

fun logDebug(
    msg: String,
) {
    // Must run here so the frame two above callerTag is the code that logged.
    val tag = callerTag()
    Log.d("WALL_kimetsulive#${tag}", msg)
}

fun logError(
    msg: String, e: Throwable? = null,
) {
    val tag = callerTag()
    Log.e("WALL_kimetsulive#${tag}", msg, e)
}

// Class name of the frame two levels up the stack, cut after its first dot.
fun callerTag(): String = Throwable()
    .stackTrace[2].let { element ->
        element.className?.let {
            it.substring(it.indexOf(".") + 1)
        } ?: "null"
    }
