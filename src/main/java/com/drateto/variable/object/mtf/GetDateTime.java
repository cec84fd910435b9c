/*
 * Carries code, message and time strings through a Parcel, with the protected constructor reading
 * them in the order writeToParcel writes them.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDateTime implements Parcelable {
    public String code;

    public String message;
    
    public String time;

    public static final String OK = "00000";

    /**
     * The only declared constructor takes a Parcel; keep its read order of code, message, time in
     * step with writeToParcel.
     */
    protected GetDateTime(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(time);
    }

    public static final Creator<GetDateTime> CREATOR = new Creator<GetDateTime>() {
        @Override
        public GetDateTime createFromParcel(Parcel in) {
            return new GetDateTime(in);
        }

        @Override
        public GetDateTime[] newArray(int size) {
            return new GetDateTime[size];
        }
    };
}
