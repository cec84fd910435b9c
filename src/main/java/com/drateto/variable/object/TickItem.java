/*
 * Holds one tick's deal price and volume as strings, each paired with an original value, and lets
 * the set travel through an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the four strings in the same order, because a Parcel carries values by position with no field
 * names.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

public class TickItem implements Parcelable {
    public String Deal;
    public String OrginalDeal;
    public String Vol;
    public String OrginalVol;

    public TickItem()
    {}

    @Override
    public String toString() {
        // Puts each field on its own line, which is meant for reading in logs rather than for
        // parsing.
        return "TickItem{" +
                "\nDeal='" + Deal + '\'' +
                '\n' +
                ", OrginalDeal='" + OrginalDeal + '\'' +
                '\n' +
                ", Vol='" + Vol + '\'' +
                '\n' +
                ", OrginalVol='" + OrginalVol + '\'' +
                '\n' +
                '}' +
                '\n';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Deal);
        parcel.writeString(OrginalDeal);
        parcel.writeString(Vol);
        parcel.writeString(OrginalVol);
    }

    /**
     * Reads Deal, OrginalDeal, Vol and OrginalVol in exactly the order writeToParcel wrote them,
     * so a new field has to go at the same position in both places.
     */
    protected TickItem(Parcel parcel) {
        Deal = parcel.readString();
        OrginalDeal = parcel.readString();
        Vol = parcel.readString();
        OrginalVol = parcel.readString();
    }

    /**
     * Parcelable requires this creator so that TickItem objects and arrays can be rebuilt from a
     * Parcel.
     */
    public static final Creator<TickItem> CREATOR = new Creator<TickItem>() {
        @Override
        public TickItem createFromParcel(Parcel in) {
            return new TickItem(in);
        }

        @Override
        public TickItem[] newArray(int size) {
            return new TickItem[size];
        }
    };
}
