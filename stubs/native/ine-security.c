/*
 * Stand-in for libine-security.so, the native side of com.evtatix.inesdk.JNI (the SDK's
 * check and authKey decoder, which cannot be had here).
 *   verified(ctx)          -> 0, not verified (callers ignore it)
 *   getDecrypt(str, proxy) -> str read as hex of UTF-8 bytes; "" when str is not such hex.
 *     The backend stand-in hands out authKey = hex(UTF-8 of the Params JSON).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int nibble(char c) {
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	if (c >= 'A' && c <= 'F') return c - 'A' + 10;
	return -1;
}

JNIEXPORT jint JNICALL Java_com_evtatix_inesdk_JNI_verified(JNIEnv *env, jobject o, jobject ctx) {
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_JNI_getDecrypt(JNIEnv *env, jobject o, jstring str, jboolean isProxy) {
	if (!str) return (*env)->NewStringUTF(env, "");
	const char *s = (*env)->GetStringUTFChars(env, str, NULL);
	size_t n = strlen(s);
	char *out = malloc(n / 2 + 1);
	size_t i = 0;
	int ok = n % 2 == 0;
	for (; ok && i < n / 2; i++) {
		int h = nibble(s[2 * i]), l = nibble(s[2 * i + 1]);
		if (h < 0 || l < 0 || (h == 0 && l == 0)) ok = 0;
		else out[i] = (char) (h << 4 | l);
	}
	out[ok ? i : 0] = 0;
	(*env)->ReleaseStringUTFChars(env, str, s);
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}
