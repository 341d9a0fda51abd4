/*
 * Stand-in for libdvstat, the risk plugin's native library, which can't be had: a small JNI
 * library with the members the plugin calls.
 *
 * SYControlNativeMethod: getSecureDomain gives the plugin's domain from the system property
 * "sy.risk.domain" (null when unset, so PluginConfig keeps its own default); getSecureInitPath and
 * getSecureReportPath give nothing, so PluginConfig's own paths are used.
 *
 * AntiMemHack: nativeInit fills a bait of baitSize ints and keeps a copy; nativeStart runs a
 * thread that compares the bait with the copy every scanInterval ms and calls
 * AntiMemHack.onRisk(70, "bait_change", detail) for each value that someone else changed (then
 * takes the new value as the one to watch); nativeStop ends the thread, nativeCleanup frees the
 * bait. nativeGetBaitAddr32 gives the bait's address.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>

static JavaVM *vm;
static jclass hack_class;
static jmethodID on_risk;
static volatile jint *bait;
static jint *expected;
static int bait_size;
static int scan_ms;
static int log_enabled;
static volatile int running;
static pthread_t watcher;
static int watcher_started;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring JNICALL
Java_com_sy_check_plugin_utils_SYControlNativeMethod_getSecureDomain(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "sy.risk.domain"));
}

JNIEXPORT jstring JNICALL
Java_com_sy_check_plugin_utils_SYControlNativeMethod_getSecureInitPath(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_sy_check_plugin_utils_SYControlNativeMethod_getSecureReportPath(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_sy_check_plugin_utils_AntiMemHack_nativeTestConnection(JNIEnv *env, jclass cls) {
    return 1;
}

static void stop_watcher(void) {
    running = 0;
    if (watcher_started) {
        pthread_join(watcher, NULL);
        watcher_started = 0;
    }
}

static void free_bait(void) {
    free((void *) bait);
    free(expected);
    bait = NULL;
    expected = NULL;
}

JNIEXPORT void JNICALL
Java_com_sy_check_plugin_utils_AntiMemHack_nativeInit(JNIEnv *env, jclass cls, jint interval, jint size, jboolean log) {
    stop_watcher();
    free_bait();
    if (hack_class == NULL) {
        hack_class = (jclass) (*env)->NewGlobalRef(env, cls);
        on_risk = (*env)->GetStaticMethodID(env, cls, "onRisk", "(ILjava/lang/String;Ljava/lang/String;)V");
    }
    bait_size = size > 0 ? size : 1;
    scan_ms = interval > 0 ? interval : 1000;
    log_enabled = log;
    bait = calloc(bait_size, sizeof(jint));
    expected = calloc(bait_size, sizeof(jint));
    srand((unsigned) time(NULL));
    for (int i = 0; i < bait_size; i++) {
        expected[i] = bait[i] = rand();
    }
}

static void *watch(void *arg) {
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    while (running) {
        usleep((useconds_t) scan_ms * 1000);
        for (int i = 0; running && i < bait_size; i++) {
            jint now = bait[i];
            if (now == expected[i]) {
                continue;
            }
            char detail[96];
            snprintf(detail, sizeof detail, "index=%d,expected=%d,found=%d", i, expected[i], now);
            expected[i] = now;
            if (log_enabled) {
                fprintf(stderr, "dvstat: bait_change %s\n", detail);
            }
            jstring type = (*env)->NewStringUTF(env, "bait_change");
            jstring text = (*env)->NewStringUTF(env, detail);
            (*env)->CallStaticVoidMethod(env, hack_class, on_risk, (jint) 70, type, text);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, type);
            (*env)->DeleteLocalRef(env, text);
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_sy_check_plugin_utils_AntiMemHack_nativeStart(JNIEnv *env, jclass cls) {
    if (bait == NULL || watcher_started) {
        return;
    }
    running = 1;
    watcher_started = pthread_create(&watcher, NULL, watch, NULL) == 0;
}

JNIEXPORT void JNICALL
Java_com_sy_check_plugin_utils_AntiMemHack_nativeStop(JNIEnv *env, jclass cls) {
    stop_watcher();
}

JNIEXPORT void JNICALL
Java_com_sy_check_plugin_utils_AntiMemHack_nativeCleanup(JNIEnv *env, jclass cls) {
    stop_watcher();
    free_bait();
}

JNIEXPORT jlong JNICALL
Java_com_sy_check_plugin_utils_AntiMemHack_nativeGetBaitAddr32(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) bait;
}
