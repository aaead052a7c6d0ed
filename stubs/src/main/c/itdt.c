/*
 * Stand-in for the native drive back-end library libitdt (loaded by
 * com.ibm.ts.citi.socket.JniServer from <citi.app.plugin>/lib/, e.g. libitdt64.so),
 * a device library that no registry serves. It talks to no drive: it implements the
 * four native methods JniServer declares so that the program's own JNI, codec and
 * dispatch code runs. Every bean sent is kept and handed back, in order, by receive:
 * the back end answers with what it got.
 *
 *   itdtInitLibrary(args, allowMultiple): checks the flag/value pairs JniServer passes
 *       (-D, -C, -R, -LP, -LL and an optional -DDA); 0 = started, 1 = bad arguments,
 *       5 = already started (a second start without cleanup, unless allowMultiple).
 *   sendDataBeanRaw(bytes): keeps a copy of the bytes.
 *   receiveDataBeanRaw(): the oldest kept bytes; blocks until there are some;
 *       null once the library is cleaned up.
 *   itdtCleanupLibrary(): ends the session, drops what is kept, wakes a waiting receive.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

typedef struct message {
    struct message *next;
    jsize length;
    jbyte data[];
} message;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t arrived = PTHREAD_COND_INITIALIZER;
static message *first = NULL;
static message *last = NULL;
static int started = 0;
static unsigned long session = 0;

static void drop_all(void)
{
    while (first != NULL) {
        message *m = first;
        first = m->next;
        free(m);
    }
    last = NULL;
}

/* 1 for a flag that takes a value (-D, -C, -R, -LP, -LL), 0 for any other */
static int known_flag(const char *flag)
{
    static const char *flags[] = { "-D", "-C", "-R", "-LP", "-LL", NULL };
    for (int i = 0; flags[i] != NULL; i++)
        if (strcmp(flag, flags[i]) == 0)
            return 1;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ibm_ts_citi_socket_JniServer_itdtInitLibrary(JNIEnv *env, jobject self,
        jobjectArray args, jboolean allowMultiple)
{
    (void) self;
    if (args == NULL)
        return 1;
    jsize n = (*env)->GetArrayLength(env, args);
    int seen = 0;
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        if (s == NULL)
            return 1;
        const char *flag = (*env)->GetStringUTFChars(env, s, NULL);
        int ok = 1;
        if (strcmp(flag, "-DDA") == 0 || flag[0] == '\0') {
            /* switch without value, or the empty slot JniServer passes without -DDA */
        } else if (known_flag(flag) && i + 1 < n) {
            jstring v = (jstring) (*env)->GetObjectArrayElement(env, args, i + 1);
            ok = (v != NULL && (*env)->GetStringUTFLength(env, v) > 0);
            seen++;
            i++;
        } else {
            ok = 0;
        }
        (*env)->ReleaseStringUTFChars(env, s, flag);
        if (!ok)
            return 1;
    }
    if (seen < 5)
        return 1;

    pthread_mutex_lock(&lock);
    if (started && !allowMultiple) {
        pthread_mutex_unlock(&lock);
        return 5;
    }
    if (!started) {
        started = 1;
        session++;
        drop_all();
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT void JNICALL
Java_com_ibm_ts_citi_socket_JniServer_sendDataBeanRaw(JNIEnv *env, jobject self, jbyteArray b)
{
    (void) self;
    if (b == NULL)
        return;
    jsize length = (*env)->GetArrayLength(env, b);
    message *m = malloc(sizeof(message) + (size_t) length);
    if (m == NULL)
        return;
    m->next = NULL;
    m->length = length;
    (*env)->GetByteArrayRegion(env, b, 0, length, m->data);

    pthread_mutex_lock(&lock);
    if (!started) {
        pthread_mutex_unlock(&lock);
        free(m);
        return;
    }
    if (last == NULL)
        first = m;
    else
        last->next = m;
    last = m;
    pthread_cond_broadcast(&arrived);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jbyteArray JNICALL
Java_com_ibm_ts_citi_socket_JniServer_receiveDataBeanRaw(JNIEnv *env, jobject self)
{
    (void) self;
    pthread_mutex_lock(&lock);
    unsigned long mine = session;
    while (started && session == mine && first == NULL)
        pthread_cond_wait(&arrived, &lock);
    if (!started || session != mine) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    message *m = first;
    first = m->next;
    if (first == NULL)
        last = NULL;
    pthread_mutex_unlock(&lock);

    jbyteArray result = (*env)->NewByteArray(env, m->length);
    if (result != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, m->length, m->data);
    free(m);
    return result;
}

JNIEXPORT jint JNICALL
Java_com_ibm_ts_citi_socket_JniServer_itdtCleanupLibrary(JNIEnv *env, jobject self)
{
    (void) env;
    (void) self;
    pthread_mutex_lock(&lock);
    started = 0;
    drop_all();
    pthread_cond_broadcast(&arrived);
    pthread_mutex_unlock(&lock);
    return 0;
}
