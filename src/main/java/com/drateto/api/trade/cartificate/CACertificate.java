/*
 * Carries one CA certificate record (type, PIN, serial, validity dates, names, status and key set
 * bytes) and moves it between Android components as a Parcelable. The no-arg constructor gives
 * every field an empty value except certStatus, which stays null. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. toString masks the PIN and key set bytes.
 */
package com.drateto.api.trade.cartificate;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.finance.sqlite.util.IOUtility;

public class CACertificate implements Parcelable {

	// 台網
	public static final String TWCA = "TWCA";
	public static final String CHCA = "CHCA";
	public static final String FSCA = "FSCA";

	/**
	 * TWCAUtility.saveCA sets this status when the import and the key load both return 0.
	 */
	public static final String APPLY_DOWN = "APPLY DOWN";
	// 產生憑證失敗
	public static final String CA_FAILED = "CA FAILED";
	// 製做CSR失敗
	public static final String CA_GET_CSR_FAILED = "GET_CSR_FAILED";

	/**
	 * CA種類
	 */
	public String type;

	/**
	 * CA的PIN碼
	 */
	public String pin; 
	
	/**
	 * CA的序號
	 */
	public String serialNumber;
	
	/**
	 * CA的起始時間
	 */
	public String notBeforeDate;
	
	/**
	 * CA的結束時間
	 */
	public String notAfterDate;
	
	/**
	 * CA的OU
	 */
	public String OU;
	
	/**
	 * CA的發行者
	 */
	public String issuer;
	
	/**
	 * CA的Subject
	 */
	public String subject;
	
	/**
	 * CA的CN
	 */
	public String CN;

	/**
	 * 憑證狀態
	 */
	public String certStatus;
	
	/**
	 * CA的byte陣列
	 */
	public byte[] pfx; 
	
	/**
	 * CA的String
	 */
	public String sCert;
	
	public String firstTime;
	
	/**
	 * Kept as text; getKeySize turns it into an int.
	 */
	public String keySize;
	
	public CACertificate() {
		type = "";
		pin = ""; 
		serialNumber = "";
		notBeforeDate = "";
		notAfterDate = "";
		OU = "";
		issuer = "";
		subject = "";
		CN = "";
		pfx = new byte [0]; 
		sCert = ""; 
		firstTime = "";
		keySize = "";
	}

	/**
	 * Returns 0 when keySize is null, empty or not an integer. For example, "2048" gives 2048,
	 * while "2k" prints the stack trace and gives 0.
	 */
	public int getKeySize() {
		if (TextUtils.isEmpty(keySize))
			return 0;
		int size = 0;
		try {
			size = Integer.parseInt(keySize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * Turns the stored key set bytes back into text through IOUtility; the TWCA signing methods
	 * pass that text form to LoadRSAKey.
	 */
	public String getPFX(){
		return IOUtility.readString(pfx);
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("TYPE=").append(type).append(";").append('\n');
		// The PIN appears only as **** when set, so printed output does not carry its value.
		result.append("pin=").append(TextUtils.isEmpty(pin) ? "" : "****").append(";").append('\n');
		result.append("SN=").append(serialNumber).append(";").append('\n');
		result.append("notBeforeDate=").append(notBeforeDate).append(";").append('\n');
		result.append("notAfterDate=").append(notAfterDate).append(";").append('\n');
		result.append("OU=").append(OU).append(";").append('\n');
		result.append("issuer=").append(issuer).append(";").append('\n');
		result.append("subject=").append(subject).append(";").append('\n');
		result.append("CN=").append(CN).append(";").append('\n');
		result.append("certStatus=").append(certStatus).append(";").append('\n');
		result.append("firstTime=").append(firstTime).append(";").append('\n');
		// pfx is masked the same way, and a null or empty array prints as blank.
		result.append("pfx=").append(pfx == null || pfx.length == 0 ? "" : "****").append(";").append('\n');
		result.append("sCert=").append(sCert);
		return result.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CACertificate> CREATOR = new Creator<CACertificate>() {
		@Override
		public CACertificate createFromParcel(Parcel in) {
			return new CACertificate(in);
		}

		@Override
		public CACertificate[] newArray(int size) {
			return new CACertificate[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes. Reordering or adding a field on one side only
	 * shifts values into the wrong fields.
	 */
	protected CACertificate(Parcel in) {
		type = in.readString();
		pin = in.readString();
		serialNumber = in.readString();
		notBeforeDate = in.readString();
		notAfterDate = in.readString();
		OU = in.readString();
		issuer = in.readString();
		subject = in.readString();
		CN = in.readString();
		certStatus = in.readString();
		pfx = in.createByteArray();
		sCert = in.readString();
		firstTime = in.readString();
		keySize = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(pin);
		dest.writeString(serialNumber);
		dest.writeString(notBeforeDate);
		dest.writeString(notAfterDate);
		dest.writeString(OU);
		dest.writeString(issuer);
		dest.writeString(subject);
		dest.writeString(CN);
		dest.writeString(certStatus);
		dest.writeByteArray(pfx);
		dest.writeString(sCert);
		dest.writeString(firstTime);
		dest.writeString(keySize);
	}
}
