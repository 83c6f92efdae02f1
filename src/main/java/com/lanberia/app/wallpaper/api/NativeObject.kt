/*
 * Exposes two strings from the native library, which is loaded once when this object is first
 * used.
 */
package com.lanberia.app.wallpaper.api

object NativeObject {
    external fun key(): String
    external fun initVector(): String

    init {
        System.loadLibrary("native-lib")
    }
}
