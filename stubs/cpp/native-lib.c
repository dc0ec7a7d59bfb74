/*
 * Stand-in for the device's stream decryptor (the JNI library "native-lib" that TvApplication loads and
 * com.syveria.android.sdk.NativeInterface binds). The real library runs on the TV box only; this one lets
 * the app's code run: every call returns success (0) and changes nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_syveria_android_sdk_NativeInterface_initSyveRia(JNIEnv *env, jobject self, jint reinit, jstring output) { return 0; }
JNIEXPORT jint JNICALL Java_com_syveria_android_sdk_NativeInterface_startSyveRia(JNIEnv *env, jobject self, jstring input, jstring output) { return 0; }
JNIEXPORT jint JNICALL Java_com_syveria_android_sdk_NativeInterface_stopSyveRia(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL Java_com_syveria_android_sdk_NativeInterface_stringFromJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "native-lib stand-in");
}
JNIEXPORT jint JNICALL Java_com_syveria_android_sdk_NativeInterface_decryptSyveRia(JNIEnv *env, jobject self, jobject output) { return 0; }
JNIEXPORT jint JNICALL Java_com_syveria_android_sdk_NativeInterface_decryptSyveRiaDisk(JNIEnv *env, jobject self, jobject output) { return 0; }
