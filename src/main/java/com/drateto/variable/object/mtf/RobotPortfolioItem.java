/*
 * Defines a parcelable item holding a name and a code, so one portfolio entry can travel between
 * Android components inside a Parcel or Bundle. Its CREATOR rebuilds items through the Parcel
 * constructor, which reads the two strings back in the order writeToParcel wrote them.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class RobotPortfolioItem implements Parcelable{
    public String name;
    public String code;

    /**
     * Restores name first and then code; a null string written by writeToParcel comes back as
     * null.
     */
    public RobotPortfolioItem(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    /**
     * Leaves both fields null until the caller assigns them.
     */
    public RobotPortfolioItem() {
    }

    public static final Creator<RobotPortfolioItem> CREATOR = new Creator<RobotPortfolioItem>() {
        @Override
        public RobotPortfolioItem createFromParcel(Parcel in) {
            return new RobotPortfolioItem(in);
        }

        @Override
        public RobotPortfolioItem[] newArray(int size) {
            return new RobotPortfolioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(name);
        dest.writeString(code);
    }
}
