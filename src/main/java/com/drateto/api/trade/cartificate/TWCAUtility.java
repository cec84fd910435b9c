/*
 * Wraps the twcalib library for TWCA certificates: making a CSR, importing a certificate into a
 * CACertificate, and signing with PKCS#1 or PKCS#7. Each method creates its own twcalib and calls
 * loadLibrary first. The signing methods then call LoadRSAKey before signing and read the result
 * from the same instance, so these calls must stay in that order. Non-zero library codes mostly
 * become exceptions with text from getTWCAErrorCode; saveCA instead records that text in
 * certStatus.
 */
package com.drateto.api.trade.cartificate;

import android.content.Context;

import com.drateto.api.trade.exception.OrderCAException;
import com.drateto.api.trade.exception.SignCAException;
import com.drateto.finance.sqlite.util.IOUtility;
import com.welnotix.crypto.twcalib;

import java.io.UnsupportedEncodingException;

public class TWCAUtility {

	/**
	 * Signs data with the certificate's key set and PIN. When isSigndata is true the bytes are
	 * signed as given; otherwise the library's md5 digest of them is signed. Throws
	 * SignCAException at the first step that returns non-zero.
	 */
	public static String TWCASignIn(Context context, CACertificate twCA, byte data[], boolean isSigndata) throws SignCAException {
		int errorCode = 0;
		twcalib lib = new twcalib();
		String pfx = "";
		errorCode = lib.loadLibrary();
		if (errorCode != 0) { // 載入 LIB
			throw new SignCAException(getTWCAErrorCode(errorCode));
		}
		// The key set is stored as bytes, so it is turned back into text before LoadRSAKey.
		pfx = IOUtility.readString(twCA.pfx);
		errorCode = lib.LoadRSAKey(pfx, twCA.pin);
		if (errorCode != 0) { // 載入憑證
			throw new SignCAException(getTWCAErrorCode(errorCode));
		}
		if (isSigndata) {
			errorCode = lib.PKCS1Sign(data);
		} else {
			errorCode = lib.PKCS1Sign(lib.md5(data));
		}
		if (errorCode != 0) { // 憑證簽章
			throw new SignCAException(getTWCAErrorCode(errorCode));
		}
		return lib.getSignature();
	}

	// 送台網不MD5
	public static String TWCASignInNoMD5(Context context, String pfx, String pin, String signdata) throws Exception {
		int errorCode = 0;
		twcalib lib = new twcalib();

		errorCode = lib.loadLibrary();
		if (errorCode != 0) {
			throw new Exception(getTWCAErrorCode(errorCode));
		}
		errorCode = lib.LoadRSAKey(pfx, pin);
		if (errorCode != 0) {
			throw new Exception(getTWCAErrorCode(errorCode));
		}
		// Unlike TWCASignIn, this takes the key set and PIN as plain strings and signs without a
		// digest. getBytes uses the platform default charset.
		errorCode = lib.PKCS1Sign(signdata.getBytes());
		if (errorCode != 0) {
			throw new Exception(getTWCAErrorCode(errorCode));
		}
		return lib.getSignature();
	}

	// 送台網P7
	public static String TWCASignInP7(Context context, CACertificate twCA, String signdata) throws Exception {
		int errorCode = 0;
		twcalib lib = new twcalib();
		String pfx = "";

		errorCode = lib.loadLibrary();
		if (errorCode != 0) {
			throw new Exception(getTWCAErrorCode(errorCode));
		}
		pfx = IOUtility.readString(twCA.pfx);

		errorCode = lib.LoadRSAKey(pfx, twCA.pin);// 載入憑證
		if (errorCode != 0) {
			throw new Exception(getTWCAErrorCode(errorCode));
		}

		// The PKCS#7 result is read through getP7Signature, not getSignature.
		errorCode = lib.PKCS7Sign(signdata.getBytes(), 0);// 憑證簽章
		if (errorCode != 0) {
			throw new Exception(getTWCAErrorCode(errorCode));
		}
		return lib.getP7Signature();
	}

	public static String getCSR(Context context, String userId, String pin, int keysize)
			throws OrderCAException {
		int ret = 0;
		twcalib lib = new twcalib();
		ret = lib.loadLibrary();
		if (ret != 0) { // 載入 LIB
			throw new OrderCAException(getTWCAErrorCode(ret));
		}
		// The subject is "CN=" plus userId, so userId A123 gives "CN=A123".
		ret = lib.makeCsr(keysize, "CN=" + userId, pin);
		if (ret != 0) {
			// This failure reports the raw code rather than the getTWCAErrorCode text.
			throw new OrderCAException("Make CSR Failed with code (" + ret + ")!");
		}
		return lib.getCSR();
	}

	// 台網
	public static String getTWCAErrorCode(int errorcode) {
		// Maps a library return code to text with a bracketed code, a constant name and a
		// description. Unknown codes fall back to a fixed prefix plus the decimal code, so 12345
		// gives "台網憑證錯誤代碼12345".
		if (errorcode == 28673) {
			return "(7001),TWCA_ERROR_KEYLENGTH,指定金鑰長度錯誤";
		} else if (errorcode == 28674) {
			return "(7002),TWCA_ERROR_CN,指定CN錯誤";
		} else if (errorcode == 28675) {
			return "(7003),TWCA_ERROR_PIN,指定PIN碼錯誤";
		} else if (errorcode == 28676) {
			return "(7004),TWCA_ERROR_KEYDATA,金鑰資料錯誤";
		} else if (errorcode == 28677) {
			return "(7005),TWCA_ERROR_CERTDATA,憑證資料錯誤";
		} else if (errorcode == 28678) {
			return "(7006),TWCA_ERROR_PLAINTEXT,簽章本文錯誤";
		} else if (errorcode == 28679) {
			return "(7007),TWCA_ERROR_KEY,加解密金鑰錯誤";
		} else if (errorcode == 28680) {
			return "(7008),TWCA_ERROR_KEYSIZE,加解密金鑰長度錯誤";
		} else if (errorcode == 28681) {
			return "(7009),TWCA_ERROR_PLAIN,加解密本文錯誤";
		} else if (errorcode == 28682) {
			return "(700A),TWCA_ERROR_PLAINSIZE,加解密本文長度錯誤";
		} else if (errorcode == 28683) {
			return "(700B),TWCA_ERROR_CIPHER,加解密密文錯誤";
		} else if (errorcode == 28684) {
			return "(700C),TWCA_ERROR_CIPHERSIZE,加解密密文長度錯誤";
		} else if (errorcode == 28685) {
			return "(700D),TWCA_ERROR_RETURNSIZE,加解密BUFFER SIZE不足";
		} else if (errorcode == 28686) {
			return "(700E),TWCA_ERROR_NEWPIN,指定新PIN碼錯誤";
		} else if (errorcode == 28687) {
			return "(700F),TWCA_ERROR_PINSAME,指定新PIN碼與舊PIN碼相同";
		} else if (errorcode == 28688) {
			return "(7010),TWCA_ERROR_RETURNBUF,簽章BUFFER錯誤";
		} else if (errorcode == 28689) {
			return "(7011),TWCA_ERROR_SIGNATURE,簽章值錯誤";
		} else if (errorcode == 0X8001) {
			return "(8001)TWCA_ERROR_GENKEY,產生金鑰失敗";
		} else if (errorcode == 32770) {
			return "(8002)TWCA_ERROR_CREATECSR,產生CSR失敗";
		} else if (errorcode == 32771) {
			return "(8003)TWCA_ERROR_LOADRSAKEY,戴入金鑰檔失敗";
		} else if (errorcode == 32772) {
			return "(8004)TWCA_ERROR_P1SIGN,簽章失敗";
		} else if (errorcode == 32773) {
			return "(8005)TWCA_ERROR_NOSIGNDATA,沒有簽章資料";
		} else if (errorcode == 32774) {
			return "(8006)TWCA_ERROR_IMPORTCERT,匯入憑證失敗";
		} else if (errorcode == 32775) {
			return "(8007)TWCA_ERROR_NOCERTINFO,沒有憑證資訊";
		} else if (errorcode == 32776) {
			return "(8008)TWCA_ERROR_NOBUFDISK,沒有宣告記憶体";
		} else if (errorcode == 32779) {
			return "(800B)TWCA_ERROR_CHANGEPIN,修改密碼錯誤";
		} else if (errorcode == 32780) {
			return "(800C)TWCA_ERROR_P1VERIFY,P1驗章失敗";
		} else if (errorcode == 36865) {
			return "(9001)TWCA_ERROR_NOASSETSFILE,沒把twcajni.so放至assets";
		} else if (errorcode == 36866) {
			return "(9002)TWCA_ERROR_OTHER,其他錯誤";
		} else if (errorcode == 36867) {
			return "(9003)TWCA_ERROR_WRITEFILE,寫入jni檔失敗";
		} else if (errorcode == 36868) {
			return "(9004)TWCA_ERROR_LOADJNI,戴入jni檔失敗";
		} else {
			return "台網憑證錯誤代碼" + errorcode;
		}
	}

	/**
	 * Imports the certificate file with configFileName and pin, then loads the resulting key set
	 * to read CN, validity, serial, issuer and subject. Library error codes are not thrown; their
	 * text goes into certStatus, and the detail fields stay empty.
	 */
	public static CACertificate saveCA(Context context, String fileName, String configFileName, String pin) {
		int errorCode = 0;
		CACertificate twCA = new CACertificate();
		byte[] temp = null;
		// sCert holds the given file name, and both it and pin are set even when the import fails.
		twCA.sCert = fileName;
		twCA.pin = pin;
		
		try {
			twcalib lib = new twcalib();
			errorCode = lib.loadLibrary();
			if (errorCode == 0) {
				errorCode = lib.ImportCert(configFileName, pin, fileName, 4096);
				if (errorCode == 0) {
					String pfx = lib.getKeySet();
					errorCode = lib.LoadRSAKey(pfx, pin);
					if (errorCode == 0) {
						twCA.type = "TWCA";
						twCA.CN = lib.getCN();
						twCA.notAfterDate = lib.getLocalNotafter(8);
						twCA.notBeforeDate = lib.getLocalNotbefore(8);
						twCA.serialNumber = lib.getHexSN();
						// The key set text is kept as UTF-8 bytes, which getPFX reads back for
						// later signing.
						temp = pfx.getBytes("UTF-8");
						twCA.pfx = temp;
						twCA.issuer = lib.getIssuer();
						twCA.subject = lib.getSubject();
						twCA.certStatus = CACertificate.APPLY_DOWN;
					} else {
						twCA.certStatus = getTWCAErrorCode(errorCode);
					}
				} else {
					twCA.certStatus = getTWCAErrorCode(errorCode);
				}
			} else {
				twCA.certStatus = getTWCAErrorCode(errorCode);
			}
		} catch (UnsupportedEncodingException e) {
			// Only the UTF-8 step can throw this, so CN and the dates set before it remain.
			twCA.certStatus = CACertificate.CA_FAILED;
		} 
		return twCA;
	}

}
