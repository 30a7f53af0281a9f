/*
 * Stand-in for the native library "encrob", which cannot be had here. It prints each call with its
 * arguments to standard output. nativeInit accepts the two modes of Encrob.Mode (0 shared,
 * 1 unique) and returns 0; any other mode throws IllegalArgumentException.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_pelnerex_assistant_encrob_Encrob_nativeInit(
        JNIEnv *env, jclass clazz, jint mode, jboolean debuggable) {
    printf("[encrob] nativeInit mode=%d debuggable=%d\n", mode, debuggable);
    fflush(stdout);
    if (mode != 0 && mode != 1) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "unknown mode");
        return -1;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_pelnerex_assistant_encrob_Encrob_nativeSetRecordable(
        JNIEnv *env, jclass clazz, jboolean value) {
    printf("[encrob] nativeSetRecordable recordable=%d\n", value);
    fflush(stdout);
}
