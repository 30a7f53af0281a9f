/*
 * Stand-in for the native speed engine "curlpp", which cannot be had here. It changes no game's
 * speed: it keeps what the engine is told and prints each call with its arguments to standard
 * output, so that a run shows what JzaSpeed asked of the engine.
 */
#include <jni.h>
#include <stdio.h>

static float speed = 1.0f;
static int running = 0;

static void print_string(JNIEnv *env, const char *name, jstring value) {
    const char *chars = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    printf(" %s=%s", name, chars == NULL ? "null" : chars);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

JNIEXPORT void JNICALL Java_com_pelnerex_assistant_speed_JzaSpeed_nativeInit(
        JNIEnv *env, jclass clazz, jobject context, jstring path, jstring engineName, jstring systemHook) {
    printf("[curlpp] nativeInit");
    print_string(env, "path", path);
    print_string(env, "engineName", engineName);
    print_string(env, "systemHook", systemHook);
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_pelnerex_assistant_speed_JzaSpeed_nativeSetSpeed(
        JNIEnv *env, jclass clazz, jfloat s) {
    speed = s;
    printf("[curlpp] nativeSetSpeed speed=%.2f running=%d\n", speed, running);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_pelnerex_assistant_speed_JzaSpeed_nativeStartSpeed(JNIEnv *env, jclass clazz) {
    running = 1;
    printf("[curlpp] nativeStartSpeed speed=%.2f\n", speed);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_pelnerex_assistant_speed_JzaSpeed_nativeStopSpeed(JNIEnv *env, jclass clazz) {
    running = 0;
    printf("[curlpp] nativeStopSpeed\n");
    fflush(stdout);
}
