/*
 * Stand-in for the native game library libMyHero, which is not rebuilt here. It holds only the
 * natives that the Java side calls: the account of the last login is the player id, the server id
 * is fixed, and each call is printed on stdout.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SERVER_ID 1

static char *account = NULL;

static void set_account(JNIEnv *env, jstring value)
{
	free(account);
	account = NULL;
	if (value != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
		account = strdup(chars);
		(*env)->ReleaseStringUTFChars(env, value, chars);
	}
}

JNIEXPORT jstring JNICALL Java_com_xx_SDK_LoginUtils_getPlayerId(JNIEnv *env, jclass cls)
{
	printf("[libMyHero] getPlayerId: %s\n", account ? account : "(none)");
	fflush(stdout);
	return account ? (*env)->NewStringUTF(env, account) : NULL;
}

JNIEXPORT jint JNICALL Java_com_xx_SDK_LoginUtils_getServerId(JNIEnv *env, jclass cls)
{
	printf("[libMyHero] getServerId: %d\n", SERVER_ID);
	fflush(stdout);
	return SERVER_ID;
}

JNIEXPORT void JNICALL Java_com_xx_SDK_LoginUtils_onLoginSuccess(JNIEnv *env, jobject self,
		jint platform, jstring acc, jstring token)
{
	set_account(env, acc);
	printf("[libMyHero] onLoginSuccess: platform %d, account %s\n", platform, account ? account : "(none)");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_xx_SDK_LoginUtils_onLoginFailure(JNIEnv *env, jobject self)
{
	set_account(env, NULL);
	printf("[libMyHero] onLoginFailure\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_xx_SDK_PayUtils_onCheckCharge(JNIEnv *env, jobject self,
		jstring orderId, jint money)
{
	const char *order = orderId ? (*env)->GetStringUTFChars(env, orderId, NULL) : NULL;
	printf("[libMyHero] onCheckCharge: order %s, rmb %d\n", order ? order : "(none)", money);
	fflush(stdout);
	if (order != NULL)
		(*env)->ReleaseStringUTFChars(env, orderId, order);
}
