/*
 * Holds database encryption flags in a lazily created shared instance that getInstance returns on
 * every call after the first. When parcelled, only enableEncrypt is written and read back;
 * delayEncrypt keeps its default of false on the rebuilt object.
 */
package com.drateto.finance.sqlite.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StorageInfo implements Serializable, Parcelable{
	//DB 加解密
	public static StorageInfo getInstance(){
		if(instance == null){
			instance = new StorageInfo();
		}
		return instance;
	}
	public StorageInfo() {
	}

	public StorageInfo(Parcel in) {
		this();

		// Reads the boxed Boolean that writeToParcel stores with writeValue, so both sides must
		// keep this single-value order.
		enableEncrypt = (Boolean)in.readValue(Boolean.class.getClassLoader());
	}
	
	private static StorageInfo instance = null;
	
	public boolean enableEncrypt = false ;		//是否可以進行是否要加密的動作
	
	public static Parcelable.Creator<StorageInfo> CREATOR = new Creator<StorageInfo>() {
		
		@Override
		public StorageInfo[] newArray(int size) {
			return new StorageInfo[size] ;
		}
		
		@Override
		public StorageInfo createFromParcel(Parcel source) {
			return new StorageInfo(source);
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	public boolean delayEncrypt;		//是否有即時性的重建加密檔

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(enableEncrypt);
	}
}
