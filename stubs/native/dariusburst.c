/*
 * Stand-in for the game's native engine (libdariusburst.so), which is not available here: every
 * native method of JNILib, each printing one line that names the call and its arguments.
 * onDrawFrame draws nothing and hands back the commands it was given as its result commands.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_jp_co_brivonor_am_dariusBurstSP_JNILib_##name

static void print_string(JNIEnv *env, const char *label, jstring value)
{
    const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    fprintf(stderr, " %s=%s", label, text ? text : "null");
    if (text)
        (*env)->ReleaseStringUTFChars(env, value, text);
}

JNIEXPORT void JNICALL FN(create)(JNIEnv *env, jclass cls, jstring assetsPath, jboolean isRetina,
        jstring dirPath, jstring language, jstring region, jboolean isHD)
{
    fprintf(stderr, "JNILib.create");
    print_string(env, "assetsPath", assetsPath);
    fprintf(stderr, " isRetina=%d", isRetina);
    print_string(env, "dirPath", dirPath);
    print_string(env, "language", language);
    print_string(env, "region", region);
    fprintf(stderr, " isHD=%d\n", isHD);
}

JNIEXPORT void JNICALL FN(destroy)(JNIEnv *env, jclass cls)
{
    fprintf(stderr, "JNILib.destroy\n");
}

JNIEXPORT void JNICALL FN(onPause)(JNIEnv *env, jclass cls)
{
    fprintf(stderr, "JNILib.onPause\n");
}

JNIEXPORT void JNICALL FN(onResume)(JNIEnv *env, jclass cls)
{
    fprintf(stderr, "JNILib.onResume\n");
}

JNIEXPORT void JNICALL FN(onSurfaceCreated)(JNIEnv *env, jclass cls, jobject gl, jobject config)
{
    fprintf(stderr, "JNILib.onSurfaceCreated\n");
}

JNIEXPORT void JNICALL FN(onSurfaceChanged)(JNIEnv *env, jclass cls, jobject gl, jint width, jint height)
{
    fprintf(stderr, "JNILib.onSurfaceChanged width=%d height=%d\n", width, height);
}

JNIEXPORT jintArray JNICALL FN(onDrawFrame)(JNIEnv *env, jclass cls, jobject gl, jintArray commands)
{
    jsize length = (*env)->GetArrayLength(env, commands);
    jint *values = (*env)->GetIntArrayElements(env, commands, NULL);
    jintArray results = (*env)->NewIntArray(env, length);
    (*env)->SetIntArrayRegion(env, results, 0, length, values);
    (*env)->ReleaseIntArrayElements(env, commands, values, JNI_ABORT);
    return results;
}

JNIEXPORT void JNICALL FN(onTouch)(JNIEnv *env, jclass cls, jint action, jint numPointers,
        jfloatArray positions, jintArray ids)
{
    jfloat *xyp = (*env)->GetFloatArrayElements(env, positions, NULL);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    fprintf(stderr, "JNILib.onTouch action=%d numPointers=%d", action, numPointers);
    for (jint i = 0; i < numPointers; i++)
        fprintf(stderr, " [id=%d x=%g y=%g pressure=%g]", id[i], xyp[3 * i], xyp[3 * i + 1], xyp[3 * i + 2]);
    fprintf(stderr, "\n");
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, positions, xyp, JNI_ABORT);
}

JNIEXPORT void JNICALL FN(onDoubleTap)(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
    fprintf(stderr, "JNILib.onDoubleTap x=%g y=%g\n", x, y);
}

JNIEXPORT void JNICALL FN(onLongPress)(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
    fprintf(stderr, "JNILib.onLongPress x=%g y=%g\n", x, y);
}

JNIEXPORT void JNICALL FN(adx2Drive)(JNIEnv *env, jclass cls, jstring assetsPath, jboolean isRetina)
{
    fprintf(stderr, "JNILib.adx2Drive");
    print_string(env, "assetsPath", assetsPath);
    fprintf(stderr, " isRetina=%d\n", isRetina);
}
