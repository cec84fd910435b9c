// lib: drateto-1
/*
 * Stands in for the native library "drateto" (libdrateto-1.so; RunMain.Load builds the name from
 * R.string.so_name and so_ver), which is not available. It implements the methods of
 * com.drateto.jni.DratetoJni that the program calls (through RunMain, from CryptUtil):
 *   c  (Encrypt_cbc)  AES-128-CBC with PKCS#7 padding,   e  (Decrypt_cbc)  its inverse;
 *   g  (XOR_Encrypt)  XOR with the AES-128-CTR keystream, it (XOR_Decrypt)  the same XOR.
 * CryptUtil passes the data itself as the "key" argument, so the library's own key is used, and
 * the IV and counter are fixed: equal plain text gives equal stored text, which the databases
 * need to look rows up by encrypted values. Work is done by OpenSSL's libcrypto.
 */
#include <jni.h>
#include <stdlib.h>
#include <openssl/evp.h>

static const unsigned char KEY[16] = {
    0x59, 0x37, 0x78, 0xee, 0xf5, 0x2b, 0xcb, 0xd8, 0xd0, 0xc1, 0xd1, 0x14, 0x27, 0xc2, 0x96, 0x7f
};
static const unsigned char IV[16] = {
    0xad, 0xb2, 0xbf, 0x91, 0xf1, 0xcd, 0xb8, 0xe0, 0x21, 0x2e, 0x70, 0x6f, 0xda, 0x51, 0x63, 0x65
};

/* Runs the cipher over the Java array; returns a new Java array, or NULL when the data is NULL or
 * the cipher fails (for instance bad padding on decryption). */
static jbyteArray run(JNIEnv *env, jbyteArray data, const EVP_CIPHER *cipher, int enc)
{
    if (data == NULL)
        return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    unsigned char *out = malloc((size_t) len + 32);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, fin = 0, ok = out != NULL && ctx != NULL
        && EVP_CipherInit_ex(ctx, cipher, NULL, KEY, IV, enc)
        && EVP_CipherUpdate(ctx, out, &n, (unsigned char *) in, len)
        && EVP_CipherFinal_ex(ctx, out + n, &fin);
    jbyteArray result = NULL;
    if (ok) {
        result = (*env)->NewByteArray(env, n + fin);
        if (result != NULL)
            (*env)->SetByteArrayRegion(env, result, 0, n + fin, (jbyte *) out);
    }
    EVP_CIPHER_CTX_free(ctx);
    free(out);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_drateto_jni_DratetoJni_c(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key)
{
    (void) cls; (void) key;
    return run(env, data, EVP_aes_128_cbc(), 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_drateto_jni_DratetoJni_e(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key)
{
    (void) cls; (void) key;
    return run(env, data, EVP_aes_128_cbc(), 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_drateto_jni_DratetoJni_g(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key, jint mode)
{
    (void) cls; (void) key; (void) mode;
    return run(env, data, EVP_aes_128_ctr(), 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_drateto_jni_DratetoJni_it(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key, jint mode)
{
    (void) cls; (void) key; (void) mode;
    return run(env, data, EVP_aes_128_ctr(), 0);
}
