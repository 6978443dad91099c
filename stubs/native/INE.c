/*
 * Stand-in for libINE.so, the native side of com.evtatix.inesdk.INE (the VPN engine's
 * control library, which cannot be had here). No engine runs: rules handed over are kept
 * as files in the conf dir the caller names, and each call is noted in a runtime log there.
 *   sendrule(rule, dir) -> <dir>ine-rule.conf     sendapp(rule, dir) -> <dir>ine-app.conf
 *   getRuntimeLog(dir) / clearRuntimeLog(dir)     -> <dir>ine-runtime.log
 *   sendfd -> -1 (no engine listens for the TUN descriptor); getABI -> the build machine's ABI.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static void path_of(JNIEnv *env, jstring dir, const char *name, char *out, size_t n) {
	const char *d = dir ? (*env)->GetStringUTFChars(env, dir, NULL) : NULL;
	snprintf(out, n, "%s%s", d ? d : "", name);
	if (d) (*env)->ReleaseStringUTFChars(env, dir, d);
}

static void note(JNIEnv *env, jstring dir, const char *what, jstring arg) {
	char p[4096];
	path_of(env, dir, "ine-runtime.log", p, sizeof p);
	FILE *f = fopen(p, "a");
	if (!f) return;
	jsize len = arg ? (*env)->GetStringUTFLength(env, arg) : 0;
	fprintf(f, "%s %d bytes\n", what, (int) len);
	fclose(f);
}

static void keep(JNIEnv *env, jstring rule, jstring dir, const char *name) {
	char p[4096];
	path_of(env, dir, name, p, sizeof p);
	FILE *f = fopen(p, "w");
	if (!f) return;
	if (rule) {
		const char *r = (*env)->GetStringUTFChars(env, rule, NULL);
		fputs(r, f);
		(*env)->ReleaseStringUTFChars(env, rule, r);
	}
	fclose(f);
	note(env, dir, name, rule);
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_exec(JNIEnv *env, jobject o, jstring cmd) {
}

JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_INE_sendMessage(JNIEnv *env, jobject o, jstring id, jstring pwd) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_evtatix_inesdk_INE_sendfd(JNIEnv *env, jobject o, jint fd, jstring dir) {
	note(env, dir, "sendfd", NULL);
	return -1;
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_sendrule(JNIEnv *env, jobject o, jstring rule, jstring dir) {
	keep(env, rule, dir, "ine-rule.conf");
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_sendapp(JNIEnv *env, jobject o, jstring rule, jstring dir) {
	keep(env, rule, dir, "ine-app.conf");
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_jniclose(JNIEnv *env, jobject o, jint fd) {
	close(fd);
}

JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_INE_getABI(JNIEnv *env, jobject o) {
#if defined(__aarch64__)
	return (*env)->NewStringUTF(env, "arm64-v8a");
#elif defined(__arm__)
	return (*env)->NewStringUTF(env, "armeabi-v7a");
#elif defined(__x86_64__)
	return (*env)->NewStringUTF(env, "x86_64");
#else
	return (*env)->NewStringUTF(env, "x86");
#endif
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_clearRuntimeLog(JNIEnv *env, jobject o, jstring dir) {
	char p[4096];
	path_of(env, dir, "ine-runtime.log", p, sizeof p);
	FILE *f = fopen(p, "w");
	if (f) fclose(f);
}

JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_INE_getRuntimeLog(JNIEnv *env, jobject o, jstring dir) {
	char p[4096];
	path_of(env, dir, "ine-runtime.log", p, sizeof p);
	FILE *f = fopen(p, "r");
	if (!f) return (*env)->NewStringUTF(env, "");
	fseek(f, 0, SEEK_END);
	long n = ftell(f);
	rewind(f);
	char *buf = malloc(n + 1);
	n = (long) fread(buf, 1, n, f);
	buf[n] = 0;
	fclose(f);
	jstring s = (*env)->NewStringUTF(env, buf);
	free(buf);
	return s;
}

/* traffic figures "sent,received": no engine carries traffic here */
JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_INE_getIpFlow(JNIEnv *env, jobject o, jstring path) {
	return (*env)->NewStringUTF(env, "0,0");
}
