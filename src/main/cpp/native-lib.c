/* native-lib: the app's own JNI code for com.lanberia.app.wallpaper.api.NativeObject (key and IV of AesDecryptor). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lanberia_app_wallpaper_api_NativeObject_key(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "Qm7vT2xK9pL4wR8z");
}

JNIEXPORT jstring JNICALL Java_com_lanberia_app_wallpaper_api_NativeObject_initVector(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "Hc3Nf6Yb1Jd5Ge0s");
}
