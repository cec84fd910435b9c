// lib: JNIMbedTLS
/*
 * Stands in for the native library "JNIMbedTLS" (libJNIMbedTLS.so), which is not available.
 * NetworkManager.init loads it with System.loadLibrary("JNIMbedTLS"); the TLS work itself is
 * done in Java by com.drateto.utility.mtkTLSClient, so the library only has to load.
 */
#include <jni.h>

/* Reports the JNI version the library was built for to the VM that loads it. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
