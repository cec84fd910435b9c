/*
 * Holds one trading account as flat string fields filled from a server's parallel keys and values
 * arrays: setup() walks both arrays and hands each pair to put(), which maps single-letter keys to
 * fields. The constructor presets several flags, the boolean helpers read those flag strings, and
 * the Parcelable methods copy every field in one fixed order so the object can pass between
 * Android components.
 */
package com.drateto.api.trade.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;

public class Account implements Parcelable {

	public String personalId;
	public String branchId;
	public String accountNum;
	public String hasSignedAgreement;
	public String branchName;
	public String accountType;
	public String needSignedCertification;
	public String availableLoan;
	public String specialAccount;
	public String userName; // 戶名
	public String conditionOrderDisableMsg; // 不可下單之訊息
	public String dayTradeState; // 當沖狀態（"0" 表示有當沖資格）
	public String tradeByMarketPrice; // 是否可市價委託
	public String brokerCode;
	public String displayAccount; // 帳號 (顯示用)
	public String orderMessage;
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so both become ""; other values pass through
	 * unchanged.
	 */
	private String emptyIfNull(String value) {
		return (TextUtils.isEmpty(value)) ? "" : value;
	}
	
	public String asJSON() {
		return toString();
	}
	
	/**
	 * 有現沖 "0"
	 * @return 是否有當沖資格
	 **/

	public boolean hasDayTradeQualify() {
		// Empty or missing state counts as qualified, so a fresh Account (state "0") and one whose
		// L value came back blank both return true; the comparison ignores case.
		return TextUtils.isEmpty(dayTradeState) || dayTradeState.equalsIgnoreCase("0");
	}

	public boolean hasSignedAgreement() {
		return !TextUtils.isEmpty(hasSignedAgreement) && hasSignedAgreement.equalsIgnoreCase("Y");
	}

	public boolean isNeedCA() {
		return !TextUtils.isEmpty(needSignedCertification) && needSignedCertification.equalsIgnoreCase("Y");
	}
	
	/**
	 * The int codes run from 0 to 7 with maxSize one past the last; UserInfo looks up accountMap
	 * with the string codes, so they must match the accountType values put() stores.
	 */
	public interface AccountType {

		int SO = 0;
		int FO = 1;
		int GO = 2;
		int EO = 3;
		int SOFO = 4;
		int OTHER = 5;
		int IO = 6;
		int TO = 7;
		int maxSize = 8;

		String S = "S";
		String F = "F";
		String G = "G";
		String E = "E";
		String SF = "SOFO";
		String undefined = "OTHER";
		String I = "I";
		String T = "T";
	}

	/**
	 * Null or empty keys are ignored, as are keys outside A to P; a matched key stores its value
	 * with null turned into "".
	 */
	public void put(String key, String value) {
		
		if ( TextUtils.isEmpty( key ) ) {
			
			return;
		}
		if ( key.equals( "A" ) ) {
			
			this.personalId = emptyIfNull( value );
		} else if ( key.equals( "B" ) ) {
			
			this.branchId = emptyIfNull( value );
		} else if ( key.equals( "C" ) ) {
			
			this.accountNum = emptyIfNull( value );
		} else if ( key.equals( "D" ) ) {
			 
			this.hasSignedAgreement = emptyIfNull( value );
		} else if ( key.equals( "E" ) ) {
			 
			this.branchName = emptyIfNull( value );
		} else if ( key.equals( "F" ) ) {
		 
			this.accountType = emptyIfNull( value );
		} else if ( key.equals( "G" ) ) {
		 
			this.needSignedCertification = emptyIfNull( value );
		} else if ( key.equals( "H" ) ) {
			 
			this.availableLoan = emptyIfNull( value );
		} else if ( key.equals( "I" ) ) {
			 
			this.specialAccount = emptyIfNull( value );
		} else if ( key.equals( "J" ) ) {
			 
			this.userName = emptyIfNull( value );
		} else if ( key.equals( "K" ) ) {
			 
			this.conditionOrderDisableMsg = emptyIfNull( value );
		} else if ( key.equals( "L" ) ) {
			 
			this.dayTradeState = emptyIfNull( value );
		} else if ( key.equals( "M" ) ) {
			 
			this.tradeByMarketPrice = emptyIfNull( value );
		} else if ( key.equals( "N" ) ) {
			 
			this.brokerCode = emptyIfNull( value );
		} else if ( key.equals( "O" ) ) {
			 
			this.displayAccount = emptyIfNull( value );
		} else if ( key.equals( "P" ) ) {
			 
			this.orderMessage = emptyIfNull( value );
		}
	}
	
	public void setup( JSONArray keys, JSONArray vals ) {
		
		if ( keys != null && keys.length() != 0 ){
			
			final int length = keys.length();
			for ( int i = 0; i < length; i++ ) {
				
				final String key = keys.optString( i, "" );
				// vals is read at the keys' positions; a vals array shorter than keys yields ""
				// for the missing tail, so those fields are set to "".
				final String value = vals.optString( i, "" );
				put( key, value );
			}
		}
	}

	/**
	 * Defaults make hasDayTradeQualify() and isNeedCA() true before any put(), and the three
	 * identity fields start as "" so getSubScribeAccount() has text to join.
	 */
	public Account() {
		accountNum = "";
		branchId = "";
		accountType = "";
		tradeByMarketPrice = "Y";
		dayTradeState = "0";
		availableLoan = "Y";
		needSignedCertification = "Y";
	}

	public String getSubScribeAccount() {
		
		// Example: type "S", branch "1234" and number "567890" give "S1234567890".
		return accountType + branchId + accountNum;
	}

	// Parcelable
	public static final Creator<Account> CREATOR = new Creator<Account>() {
		
		@Override
		public Account createFromParcel(Parcel parcel) {
			return new Account(parcel);
		}

		@Override
		public Account[] newArray(int size) {
			return new Account[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
	 * one method but not the other shifts every later value.
	 */
	protected Account(Parcel parcel) {
		
		personalId = parcel.readString();
		branchId = parcel.readString();
		accountNum = parcel.readString();
		hasSignedAgreement = parcel.readString();
		branchName = parcel.readString();
		accountType = parcel.readString();
		needSignedCertification = parcel.readString();
		availableLoan = parcel.readString();
		specialAccount = parcel.readString();
		userName = parcel.readString();
		conditionOrderDisableMsg = parcel.readString();
		dayTradeState = parcel.readString();
		tradeByMarketPrice = parcel.readString();
		brokerCode = parcel.readString();
		displayAccount = parcel.readString();
		orderMessage = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(personalId);
		dest.writeString(branchId);
		dest.writeString(accountNum);
		dest.writeString(hasSignedAgreement);
		dest.writeString(branchName);
		dest.writeString(accountType);
		dest.writeString(needSignedCertification);
		dest.writeString(availableLoan);
		dest.writeString(specialAccount);
		dest.writeString(userName);
		dest.writeString(conditionOrderDisableMsg);
		dest.writeString(dayTradeState);
		dest.writeString(tradeByMarketPrice);
		dest.writeString(brokerCode);
		dest.writeString(displayAccount);
		dest.writeString(orderMessage);
	}
}
