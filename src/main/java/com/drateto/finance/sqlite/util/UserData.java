/*
 * Carries a user's custom groups across Android parcels. Only GSN, CustomGroupName and GIDs are
 * written and read, in that fixed order. Gstk, allgroup and CustomListData are not parcelled;
 * after unparcelling, allgroup and CustomListData are null because the Parcel constructor does not
 * run the default one.
 */
package com.drateto.finance.sqlite.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserData implements Parcelable{
    public String Gstk;
    public ArrayList<String> CustomGroupName;
    public ArrayList<String> GIDs;
    public ArrayList<ArrayList<Stockinfo>> allgroup;
    public ArrayList<String> CustomListData;
    public String GSN;
    
	public UserData() {
		CustomGroupName = new ArrayList<String>();
		GIDs = new ArrayList<String>();
		allgroup = new ArrayList<ArrayList<Stockinfo>>();
	}
	
	public UserData(Parcel source)
    {
        GSN = source.readString();
        // The two lists go through Java serialization and must be read in the order writeToParcel
        // wrote them.
        CustomGroupName = (ArrayList<String>) source.readSerializable();
        GIDs = (ArrayList<String>) source.readSerializable();
    }
	
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSN);
        dest.writeSerializable(CustomGroupName);
        dest.writeSerializable(GIDs);
    }

    public int describeContents() {
        return 0;
    }
}
