/*
 * Holds a GSN string and the list of stock groups, and can be passed through an Android Parcel.
 * writeToParcel and the Parcel constructor must use the same order: GSN, a count, then each group.
 */
package com.drateto.finance.sqlite.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomListData implements Parcelable {

    public String GSN = null;
    public ArrayList<StockGroup> allgroup = new ArrayList<StockGroup>();

    public CustomListData() {
    }

    public CustomListData(Parcel in) {
        GSN = in.readString();
        int alength = in.readInt();
        // -1 marks a null list on the writing side; it is read back as an empty list, so null
        // never survives a round trip.
        if (alength != -1) {
            allgroup = new ArrayList<StockGroup>();
            for (int i = 0; i < alength; i++) {
                allgroup.add((StockGroup) in.readParcelable(StockGroup.class.getClassLoader()));
            }
        } else {
            allgroup = new ArrayList<StockGroup>();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(GSN);
        if (allgroup == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(allgroup.size());
            for (int i = 0; i < allgroup.size(); i++) {
                dest.writeParcelable(allgroup.get(i), flags);

            }
        }

    }

    /**
     * Android uses CREATOR to rebuild instances, including arrays, from a Parcel.
     */
    public static final Creator<CustomListData> CREATOR = new Creator<CustomListData>() {

        @Override
        public CustomListData createFromParcel(Parcel in) {
            return new CustomListData(in);
        }

        @Override
        public CustomListData[] newArray(int size) {
            return new CustomListData[size];
        }
    };
}
