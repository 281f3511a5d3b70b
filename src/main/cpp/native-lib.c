/* The app's native settings: each getter returns a value given at build time (Maven properties, see pom.xml). */
#include <jni.h>
#define GETTER(name, value) \
  JNIEXPORT jstring JNICALL Java_com_ixdetec_dhl_mfaandroid_MFAApplication_##name(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, value); }
GETTER(getBaseUrl, BASE_URL)
GETTER(getStagingBaseUrl, STAGING_BASE_URL)
GETTER(getWSPathSegment, WS_PATH_SEGMENT)
GETTER(getEncryptionKey, ENCRYPTION_KEY)
GETTER(getSOAPBaseUrl, SOAP_BASE_URL)
GETTER(getAppsFlyerDevKey, APPSFLYER_DEV_KEY)
