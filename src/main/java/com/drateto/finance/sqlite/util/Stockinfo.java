/*
 * Holds one stock entry and flattens it into an Android Parcel. writeToParcel writes idCode,
 * marketType, soundFlag as one byte, name, type, group_type and index. The Parcel constructor must
 * read them back in exactly that order.
 */
package com.drateto.finance.sqlite.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Stockinfo implements Parcelable{
	public String idCode;
	public String marketType;
	public boolean soundFlag = false;
	public String name;
	public String type;
	public String productID;
	public String uniqueID;
	public String group_type;
	public int index;
	
	public Stockinfo(){}
	
	public Stockinfo(Parcel in){
		idCode = in.readString();
		marketType = in.readString();
		// Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
		soundFlag = in.readByte()!=0;
		name = in.readString();
		type = in.readString();
		group_type = in.readString();
		index = in.readInt();
	}
	
	/**
	 * group_type and index keep their defaults, null and 0.
	 */
	public Stockinfo(String idCode, String marketType, boolean soundFlag, String name, String type){
		this.idCode = idCode;
		this.marketType = marketType;
		this.soundFlag = soundFlag;
		this.name = name;
		this.type = type;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idCode);
		dest.writeString(marketType);
		dest.writeByte((byte) (soundFlag?1:0));
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(group_type);
		dest.writeInt(index);
	}

	public static final Parcelable.Creator<Stockinfo> CREATOR = new Parcelable.Creator<Stockinfo>(){
		@Override
		public Stockinfo createFromParcel(Parcel source) {
			return new Stockinfo(source);
		}
		@Override
		public Stockinfo[] newArray(int size) {
			return new Stockinfo[size];
		}
	};
}
