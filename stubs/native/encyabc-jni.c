/*
 * Stand-in for libencyabc-jni.so, the native side of com.evtatix.encryption.jni.JNI (the
 * app's storage cipher and request attestation, which cannot be had here).
 *   verified(ctx)               -> 0, not verified (the caller ignores it)
 *   getEncrypt(str, isHex, key) -> hex of each UTF-8 byte XOR (key & 0xff)
 *   getDecrypt(str, isHex, key) -> the reverse; "" when str is not such hex (callers then
 *                                  treat the text as plain)
 *   getKeyHash(ctx), getCertification(ctx) -> FNV-1a 64 of the package name (two seeds), hex
 *   getVerifyCode(appId, key)   -> FNV-1a 64 of "appId|key", hex
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static uint64_t fnv(uint64_t h, const char *s) {
	for (; *s; s++) h = (h ^ (unsigned char) *s) * 1099511628211ULL;
	return h;
}

static jstring hex64(JNIEnv *env, uint64_t h) {
	char buf[17];
	snprintf(buf, sizeof buf, "%016llx", (unsigned long long) h);
	return (*env)->NewStringUTF(env, buf);
}

static uint64_t package_hash(JNIEnv *env, jobject ctx, uint64_t seed) {
	if (!ctx) return seed;
	jclass c = (*env)->GetObjectClass(env, ctx);
	jmethodID m = (*env)->GetMethodID(env, c, "getPackageName", "()Ljava/lang/String;");
	jstring pkg = (jstring) (*env)->CallObjectMethod(env, ctx, m);
	if (!pkg) return seed;
	const char *p = (*env)->GetStringUTFChars(env, pkg, NULL);
	uint64_t h = fnv(seed, p);
	(*env)->ReleaseStringUTFChars(env, pkg, p);
	return h;
}

static int nibble(char c) {
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	return -1;
}

JNIEXPORT jint JNICALL Java_com_evtatix_encryption_jni_JNI_verified(JNIEnv *env, jobject o, jobject ctx) {
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getKeyHash(JNIEnv *env, jobject o, jobject ctx) {
	return hex64(env, package_hash(env, ctx, 14695981039346656037ULL));
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getCertification(JNIEnv *env, jobject o, jobject ctx) {
	return hex64(env, package_hash(env, ctx, 1469598103934665603ULL));
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getVerifyCode(JNIEnv *env, jobject o, jstring appId, jstring key) {
	const char *a = appId ? (*env)->GetStringUTFChars(env, appId, NULL) : "";
	const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : "";
	uint64_t h = fnv(fnv(fnv(14695981039346656037ULL, a), "|"), k);
	if (appId) (*env)->ReleaseStringUTFChars(env, appId, a);
	if (key) (*env)->ReleaseStringUTFChars(env, key, k);
	return hex64(env, h);
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getEncrypt(JNIEnv *env, jobject o, jstring str, jboolean isHex, jint key) {
	if (!str) return (*env)->NewStringUTF(env, "");
	const char *s = (*env)->GetStringUTFChars(env, str, NULL);
	size_t n = strlen(s);
	char *out = malloc(2 * n + 1);
	for (size_t i = 0; i < n; i++)
		snprintf(out + 2 * i, 3, "%02x", ((unsigned char) s[i]) ^ (key & 0xff));
	out[2 * n] = 0;
	(*env)->ReleaseStringUTFChars(env, str, s);
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getDecrypt(JNIEnv *env, jobject o, jstring str, jboolean isHex, jint key) {
	if (!str) return (*env)->NewStringUTF(env, "");
	const char *s = (*env)->GetStringUTFChars(env, str, NULL);
	size_t n = strlen(s), i = 0;
	char *out = malloc(n / 2 + 1);
	int ok = n % 2 == 0;
	for (; ok && i < n / 2; i++) {
		int h = nibble(s[2 * i]), l = nibble(s[2 * i + 1]);
		int b = (h << 4 | l) ^ (key & 0xff);
		if (h < 0 || l < 0 || b == 0) ok = 0;
		else out[i] = (char) b;
	}
	out[ok ? i : 0] = 0;
	(*env)->ReleaseStringUTFChars(env, str, s);
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}
