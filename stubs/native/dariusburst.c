/*
 * Stand-in for the game's native engine (libdariusburst.so), which is not available here: every
 * native method of JNILib, each printing one line on System.err that names the call and its
 * arguments. onDrawFrame draws nothing and hands back the commands it was given as its result
 * commands.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) Java_jp_co_brivonor_am_dariusBurstSP_JNILib_##name

static void say(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

/* The text of a Java string in buffer, "null" for null. */
static const char *text(JNIEnv *env, jstring value, char *buffer, size_t size)
{
    if (!value)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buffer;
}

JNIEXPORT void JNICALL FN(create)(JNIEnv *env, jclass cls, jstring assetsPath, jboolean isRetina,
        jstring dirPath, jstring language, jstring region, jboolean isHD)
{
    char a[256], d[256], l[32], r[32];
    say(env, "JNILib.create assetsPath=%s isRetina=%d dirPath=%s language=%s region=%s isHD=%d",
            text(env, assetsPath, a, sizeof a), isRetina, text(env, dirPath, d, sizeof d),
            text(env, language, l, sizeof l), text(env, region, r, sizeof r), isHD);
}

JNIEXPORT void JNICALL FN(destroy)(JNIEnv *env, jclass cls)
{
    say(env, "JNILib.destroy");
}

JNIEXPORT void JNICALL FN(onPause)(JNIEnv *env, jclass cls)
{
    say(env, "JNILib.onPause");
}

JNIEXPORT void JNICALL FN(onResume)(JNIEnv *env, jclass cls)
{
    say(env, "JNILib.onResume");
}

JNIEXPORT void JNICALL FN(onSurfaceCreated)(JNIEnv *env, jclass cls, jobject gl, jobject config)
{
    say(env, "JNILib.onSurfaceCreated");
}

JNIEXPORT void JNICALL FN(onSurfaceChanged)(JNIEnv *env, jclass cls, jobject gl, jint width, jint height)
{
    say(env, "JNILib.onSurfaceChanged width=%d height=%d", width, height);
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
    char line[900];
    int used = snprintf(line, sizeof line, "action=%d numPointers=%d", action, numPointers);
    jfloat *xyp = (*env)->GetFloatArrayElements(env, positions, NULL);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    for (jint i = 0; i < numPointers && used < (int) sizeof line; i++)
        used += snprintf(line + used, sizeof line - used, " [id=%d x=%g y=%g pressure=%g]",
                id[i], xyp[3 * i], xyp[3 * i + 1], xyp[3 * i + 2]);
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, positions, xyp, JNI_ABORT);
    say(env, "JNILib.onTouch %s", line);
}

JNIEXPORT void JNICALL FN(onDoubleTap)(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
    say(env, "JNILib.onDoubleTap x=%g y=%g", x, y);
}

JNIEXPORT void JNICALL FN(onLongPress)(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
    say(env, "JNILib.onLongPress x=%g y=%g", x, y);
}

JNIEXPORT void JNICALL FN(adx2Drive)(JNIEnv *env, jclass cls, jstring assetsPath, jboolean isRetina)
{
    char a[256];
    say(env, "JNILib.adx2Drive assetsPath=%s isRetina=%d", text(env, assetsPath, a, sizeof a), isRetina);
}
