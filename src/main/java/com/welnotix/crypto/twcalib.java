/*
 * Wraps a native certificate library: loadLibrary loads it once per process, after which the
 * native methods import certificates, load keys, sign data and report certificate fields. makeCsr
 * creates an RSA key pair in Java and passes its private CRT components to the native MakePKCS10
 * to build a certificate request. getLocalNotbefore and getLocalNotafter convert the native UTC
 * validity times into a chosen time zone. Failures come back as the int error codes held in the
 * public fields rather than as exceptions.
 */
package com.welnotix.crypto;

import android.util.Log;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class twcalib
{
	/**
	 * System.loadLibrary maps this name to the platform file name, such as lib plus name plus .so
	 * on Android.
	 */
	private String libraryName = "twcajniV10140U20180601";
	/**
	 * Returned by loadLibrary, genKeyError and makeCsrError by makeCsr when each step fails.
	 */
	public int loadLibError = 0x9004;
	public int genKeyError = 0x8001;
	public int makeCsrError = 0x8002;
	public static boolean libraryLoaded;
  
	public native int ImportCert(String certPath, String password, String alias, int sdkType);

	public native int LoadRSAKey(String p12Path, String password);

	public native int PKCS7Sign(byte[] signData, int signMode);

	public native int PKCS1Sign(byte[] signData);

	public native String getCSR();

	public native String getKeySet();

	public native String getSignature();

	public native String getP7Signature();

	public native byte[] md5(byte[] paramArray);

	public native String getIssuer();

	public native String getSubject();

	public native String getNotafter();

	public native String getNotbefore();

	public native String getCN();

	public native String getHexSN();

	private native int MakePKCS10(byte[] n, byte[] e, byte[] d, byte[] p, byte[] q, byte[] ep, byte[] eq, byte[] c, int keySize, String subject, String challengePwd);

	/**
	 * Returns 0 when the library is loaded now or was loaded earlier, and loadLibError when
	 * the library cannot be loaded.
	 */
	public int loadLibrary()
	{
		// The flag is static, so one successful load covers every instance.
		if (libraryLoaded) {
			return 0;
		}
		try {
			System.loadLibrary(this.libraryName);
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.d("TWCA", "load Exception," + e.getMessage());
			return this.loadLibError;
		}
		libraryLoaded = true;
		return 0;
	}

	public int makeCsr(int keySize, String subject, String challengePwd)
	{
		RSAPrivateCrtKey privateKey = null;
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			keyGen.initialize(keySize);

			// retry until the modulus has exactly the requested bit length
			boolean KeysetSuccess = false;
			// Gives up after ten key pairs; an invalid keySize or a missing RSA provider lands in
			// the same catch and returns genKeyError.
			for (int i = 0; i < 10; i++) {
				KeyPair keyPair = keyGen.generateKeyPair();
				privateKey = (RSAPrivateCrtKey)keyPair.getPrivate();
				Object publicKey = (RSAPublicKey)keyPair.getPublic();
				BigInteger modulus = ((RSAPublicKey)publicKey).getModulus();
				if (modulus.bitLength() == keySize) {
					KeysetSuccess = true;
					break; }
			}
			if (!KeysetSuccess)
				throw new Exception("Genkey retrys more than ten times");
		}
		catch (Exception e) {
			Log.d("TWCA", "MakeCSR Exception," + e.getMessage());
			return this.genKeyError;
		}
		try {
			// toByteArray gives big-endian two's-complement bytes, so a value whose top bit is set
			// gains a leading zero byte.
			byte[] n = privateKey.getModulus().toByteArray();
			byte[] e = privateKey.getPublicExponent().toByteArray();
			byte[] d = privateKey.getPrivateExponent().toByteArray();
			byte[] p = privateKey.getPrimeP().toByteArray();
			byte[] q = privateKey.getPrimeQ().toByteArray();
			byte[] ep = privateKey.getPrimeExponentP().toByteArray();
			byte[] eq = privateKey.getPrimeExponentQ().toByteArray();
			byte[] c = privateKey.getCrtCoefficient().toByteArray();

			// The native result is returned as is; makeCsrError is returned only when this block
			// throws.
			int ret = MakePKCS10(n, e, d, p, q, ep, eq, c, keySize, subject, challengePwd);
			return ret;
		}
		catch (Exception e) {
			Log.d("TWCA", "MakeCSR Exception," + e.getMessage());
		}return this.makeCsrError;
	}

	public String getLocalNotbefore(int tzOffset) {
		return formatLocalTime(getNotbefore(), tzOffset);
	}

	public String getLocalNotafter(int tzOffset) {
		return formatLocalTime(getNotafter(), tzOffset);
	}

	// timezone 99 means the device's default time zone
	private String formatLocalTime(String utctime, int timezone) {
		SimpleDateFormat sdf1 = null;
		try {
			// Accepts offsets from -24 to 24 hours, plus the special value 99.
			if ((Math.abs(timezone) > 24) && (timezone != 99)) {
				throw new Exception("Time Zone out of bounds");
			}

			sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
			// The input is read as yyyyMMddHHmmss in GMT; any parse error yields an empty string.
			sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date d1 = sdf1.parse(utctime);

			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");

			if (timezone == 99) {
				sdf2.setTimeZone(TimeZone.getDefault());
			} else if (timezone >= 0)
				sdf2.setTimeZone(TimeZone.getTimeZone("GMT+" + timezone));
			else {
				sdf2.setTimeZone(TimeZone.getTimeZone("GMT" + timezone));
			}

			// For tzOffset 8, an input whose time part is 120000 comes back as 200000, with the
			// date rolling over when the shift crosses midnight.
			String result = sdf2.format(d1);
			return result;
		}
		catch (Exception e) {
			Log.e("TWCA", "getLocalTime Exception", e);
		}return "";
	}

	static
	{
		new Date();

		new ArrayList<Object>();
	}
}
