/*
 * Stand-in for the app's missing native library "native-lib" (libnative-lib.so): the JNI half of
 * com.zalraro.sub_for_sub.common.Encrypt. The real library and its secret can't be had and none is
 * recovered here: the AES key and IV are this stand-in's own, read at each call from the setting
 * app.native.secret (Java system property, "<key>:<iv>", a 16/24/32-character key and a
 * 16-character IV), which the backend replacement (stubs/backend, Store) reads as well. Unset, both
 * use DEFAULT_SECRET below. The build compiles this file with gcc into target/native (pom.xml).
 *
 *   getTransformation()  {"AES", "CBC", "PKCS5Padding"}, joined by Encrypt as "AES/CBC/PKCS5Padding".
 *   getSecret()          {key, iv} from the setting.
 *   getMessage(m, t)     "<m>:<t>": the campaign id and the elapsed time Encrypt.encryptWithTimestamp
 *                        passes (the served current_timestamp plus the local milliseconds since the
 *                        campaign was fetched), which the backend checks against the view duration.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SECRET_PROPERTY "app.native.secret"
#define DEFAULT_SECRET "standin-aes-key1:standin-aes-iv-1"

static void throw_new(JNIEnv *env, const char *className, const char *message) {
    jclass type = (*env)->FindClass(env, className);
    if (type != NULL) {
        (*env)->ThrowNew(env, type, message);
    }
}

/* A String[] of the given C strings (modified UTF-8); NULL with an exception pending on failure. */
static jobjectArray string_array(JNIEnv *env, int count, const char *const *values) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (stringClass == NULL) {
        return NULL;
    }
    jobjectArray array = (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (int i = 0; array != NULL && i < count; i++) {
        jstring value = (*env)->NewStringUTF(env, values[i]);
        if (value == NULL) {
            return NULL;
        }
        (*env)->SetObjectArrayElement(env, array, i, value);
        (*env)->DeleteLocalRef(env, value);
    }
    return array;
}

/* System.getProperty(SECRET_PROPERTY, DEFAULT_SECRET). */
static jstring read_secret_setting(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, SECRET_PROPERTY);
    jstring fallback = (*env)->NewStringUTF(env, DEFAULT_SECRET);
    if (getProperty == NULL || name == NULL || fallback == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, fallback);
}

JNIEXPORT jobjectArray JNICALL
Java_com_zalraro_sub_1for_1sub_common_Encrypt_getTransformation(JNIEnv *env, jobject self) {
    const char *const parts[] = {"AES", "CBC", "PKCS5Padding"};
    return string_array(env, 3, parts);
}

JNIEXPORT jobjectArray JNICALL
Java_com_zalraro_sub_1for_1sub_common_Encrypt_getSecret(JNIEnv *env, jobject self) {
    jstring setting = read_secret_setting(env);
    if (setting == NULL) {
        return NULL;
    }
    const char *value = (*env)->GetStringUTFChars(env, setting, NULL);
    if (value == NULL) {
        return NULL;
    }
    jobjectArray result = NULL;
    const char *colon = strchr(value, ':');
    char *key = colon == NULL ? NULL : strndup(value, (size_t) (colon - value));
    if (colon == NULL) {
        throw_new(env, "java/lang/IllegalStateException", SECRET_PROPERTY " must be <key>:<iv>");
    } else if (key == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "native-lib: no memory for the key");
    } else {
        const char *const parts[] = {key, colon + 1};
        result = string_array(env, 2, parts);
    }
    free(key);
    (*env)->ReleaseStringUTFChars(env, setting, value);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_zalraro_sub_1for_1sub_common_Encrypt_getMessage(JNIEnv *env, jobject self, jstring message,
                                                         jlong timestamp) {
    if (message == NULL) {
        throw_new(env, "java/lang/NullPointerException", "message");
        return NULL;
    }
    const char *text = (*env)->GetStringUTFChars(env, message, NULL);
    if (text == NULL) {
        return NULL;
    }
    size_t size = strlen(text) + 32;  /* ':' + up to 20 characters of a jlong + NUL */
    char *plain = malloc(size);
    jstring result = NULL;
    if (plain == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "native-lib: no memory for the message");
    } else {
        snprintf(plain, size, "%s:%lld", text, (long long) timestamp);
        result = (*env)->NewStringUTF(env, plain);
    }
    free(plain);
    (*env)->ReleaseStringUTFChars(env, message, text);
    return result;
}
