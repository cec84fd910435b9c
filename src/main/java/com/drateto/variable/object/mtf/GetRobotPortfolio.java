/*
 * Carries code, rsn and an array of RobotPortfolioItem through a Parcel, with the constructor
 * reading them in the same order that writeToParcel writes them.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRobotPortfolio implements Parcelable {
    public String code;

    public String rsn;

    public RobotPortfolioItem[] list;

    /**
     * Static constant, so it never enters the parcel.
     */
    public static final String Robot_OK = "00000";

    /**
     * list is rebuilt through RobotPortfolioItem.CREATOR; a null array written by writeTypedArray
     * reads back as null.
     */
    protected GetRobotPortfolio(Parcel in) {
        code = in.readString();
        rsn = in.readString();
        list = in.createTypedArray(RobotPortfolioItem.CREATOR);
    }

    public static final Parcelable.Creator<GetRobotPortfolio> CREATOR = new Parcelable.Creator<GetRobotPortfolio>() {
        @Override
        public GetRobotPortfolio createFromParcel(Parcel in) {
            return new GetRobotPortfolio(in);
        }

        @Override
        public GetRobotPortfolio[] newArray(int size) {
            return new GetRobotPortfolio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the order code, rsn, list aligned with the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(rsn);
        dest.writeTypedArray(list, flags);
    }
}
