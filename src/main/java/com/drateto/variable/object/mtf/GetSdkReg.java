/*
 * Moves five strings, code, message, cc, ck and token, through a Parcel in one fixed order shared
 * by the protected constructor and writeToParcel.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSdkReg implements Parcelable {
    /**
     * Static, so it is not parcelled.
     */
    public static final String OK = "00000";

    public String code;

    public String message;

    public String cc;

    public String ck;

    public String token;

    /**
     * The only declared constructor reads from a Parcel; reordering these reads without changing
     * writeToParcel swaps values between fields, for example cc and ck.
     */
    protected GetSdkReg(Parcel in) {
        code = in.readString();
        message = in.readString();
        cc = in.readString();
        ck = in.readString();
        token = in.readString();
    }

    public static final Creator<GetSdkReg> CREATOR = new Creator<GetSdkReg>() {
        @Override
        public GetSdkReg createFromParcel(Parcel in) {
            return new GetSdkReg(in);
        }

        @Override
        public GetSdkReg[] newArray(int size) {
            return new GetSdkReg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(cc);
        dest.writeString(ck);
        dest.writeString(token);
    }
}
