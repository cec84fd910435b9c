/*
 * Carries code, gsn and an array of PortfolioItem through a Parcel, reading them in the order
 * writeToParcel writes them.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPortfolio implements Parcelable {
    public String code;

    public String gsn;

    public PortfolioItem[] list;

    public static final String OK = "00000";

    /**
     * Package-private; list is rebuilt with PortfolioItem.CREATOR, so each item keeps only what
     * PortfolioItem itself parcels: id, name and stks.
     */
    GetPortfolio(Parcel in) {
        code = in.readString();
        gsn = in.readString();
        list = in.createTypedArray(PortfolioItem.CREATOR);
    }

    public static final Parcelable.Creator<GetPortfolio> CREATOR = new Parcelable.Creator<GetPortfolio>() {
        @Override
        public GetPortfolio createFromParcel(Parcel in) {
            return new GetPortfolio(in);
        }

        @Override
        public GetPortfolio[] newArray(int size) {
            return new GetPortfolio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * i is the flags value, passed on to each item's writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(gsn);
        parcel.writeTypedArray(list, i);
    }
}
