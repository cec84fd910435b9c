/*
 * Carries a group id, a group name and its list of Stockinfo items through Android Parcels. The
 * item count is written before the items, with -1 standing for a null list. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.drateto.finance.sqlite.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StockGroup implements Parcelable{
	public String gid;
    public String groupname;
	public ArrayList<Stockinfo> stkinfos=new ArrayList<Stockinfo>();

	public StockGroup(){}

	public StockGroup(Parcel in){
		gid=in.readString();
		groupname=in.readString();
		// A count of -1 rebuilds as an empty list rather than null, so a null list comes back
		// empty after a round trip.
		int len=in.readInt();
		//紀錄該group的商品數,若為-1代表該group中沒有商品
		if(len!=-1){
			stkinfos =new ArrayList<Stockinfo>();
			for(int i=0;i<len;i++) {
				// Each item is read with Stockinfo's class loader so that its CREATOR can be
				// found.
				Stockinfo s= in.readParcelable(Stockinfo.class.getClassLoader());
				stkinfos.add(s);
			}
		}else{
			stkinfos=new ArrayList<Stockinfo>();
		}

    }

    public StockGroup(String gid, String groupname, ArrayList<Stockinfo> stkinfos){
        this.gid=gid;
        this.groupname=groupname;
        this.stkinfos=stkinfos;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gid);
        dest.writeString(groupname);
		if(stkinfos!=null){
			dest.writeInt(this.stkinfos.size());
			for(int i=0;i<stkinfos.size();i++) {
				dest.writeParcelable(stkinfos.get(i), flags);
			}
		}else
			dest.writeInt(-1);//紀錄該group的商品數,若為-1則代表該group沒有商品

	}

	public static final Parcelable.Creator<StockGroup> CREATOR = new Parcelable.Creator<StockGroup>(){
		@Override
		public StockGroup createFromParcel(Parcel source) {
			return new StockGroup(source);
		}
		@Override
		public StockGroup[] newArray(int size) {
			return new StockGroup[size];
		}
	};

}
