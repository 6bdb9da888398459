/* Stand-in for libhistreet_android, the native library of com.garsavo.histreet.jni.HistreetJNI (not in the first
 * commit): encode/decode are Base64 of the UTF-8 text; every key and app id getter returns "" (no hidden value). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* source.getBytes("UTF-8") */
static jbyteArray utf8_bytes(JNIEnv *env, jstring source) {
    jclass cls = (*env)->GetObjectClass(env, source);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, source, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring encode(JNIEnv *env, jstring source) {
    if (source == NULL) return NULL;
    jbyteArray array = utf8_bytes(env, source);
    if (array == NULL) return NULL;
    jsize len = (*env)->GetArrayLength(env, array);
    jbyte *in = (*env)->GetByteArrayElements(env, array, NULL);
    char *out = malloc(((size_t) len + 2) / 3 * 4 + 1);
    size_t o = 0;
    for (jsize i = 0; i < len; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < len) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < len) v |= (unsigned char) in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    out[o] = 0;
    (*env)->ReleaseByteArrayElements(env, array, in, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

static int b64_value(char c) {
    const char *p = c ? strchr(B64, c) : NULL;
    return p ? (int) (p - B64) : -1;
}

/* NULL when the text is not Base64 */
static jstring decode(JNIEnv *env, jstring source) {
    if (source == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, source, NULL);
    size_t len = strlen(in);
    unsigned char *out = malloc(len / 4 * 3 + 3);
    size_t o = 0;
    unsigned v = 0;
    int bits = 0, pad = 0, ok = 1;
    for (size_t i = 0; i < len && ok; i++) {
        char c = in[i];
        if (c == '\n' || c == '\r' || c == ' ') continue;
        if (c == '=') { pad++; continue; }
        int d = b64_value(c);
        if (d < 0 || pad) { ok = 0; break; }
        v = (v << 6) | (unsigned) d;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o++] = (unsigned char) (v >> bits);
            v &= (1u << bits) - 1;
        }
    }
    (*env)->ReleaseStringUTFChars(env, source, in);
    jstring result = NULL;
    if (ok && pad <= 2) {
        jbyteArray array = (*env)->NewByteArray(env, (jsize) o);
        (*env)->SetByteArrayRegion(env, array, 0, (jsize) o, (const jbyte *) out);
        jclass cls = (*env)->FindClass(env, "java/lang/String");
        jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
        result = (jstring) (*env)->NewObject(env, cls, init, array, (*env)->NewStringUTF(env, "UTF-8"));
    }
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_encodeUserInfoData(JNIEnv *env, jobject self, jstring source) {
    return encode(env, source);
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_decodeUserInfoData(JNIEnv *env, jobject self, jstring source) {
    return decode(env, source);
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_encodeData(JNIEnv *env, jobject self, jobject context, jstring keyName, jstring source) {
    return encode(env, source);
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_decodeData(JNIEnv *env, jobject self, jobject context, jstring keyName, jstring source) {
    return decode(env, source);
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_getSMSAppKey(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_getSMSAppSecret(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_garsavo_histreet_jni_HistreetJNI_getAppIdToName(JNIEnv *env, jobject self, jobject context, jint name) {
    return (*env)->NewStringUTF(env, "");
}
