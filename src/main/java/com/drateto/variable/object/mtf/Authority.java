/*
 * Moves a mid and push string pair through a Parcel, reading them in the same order it writes
 * them.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class Authority implements Parcelable {
    public String mid;

    public String push;

    /**
     * Package-private and the only declared constructor, so code outside this package builds one
     * from a Parcel through CREATOR; reads mid, then push.
     */
    Authority(Parcel in) {
        this.mid = in.readString();
        this.push = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mid);
        dest.writeString(push);
    }

    public static final Creator<Authority> CREATOR = new Creator<Authority>() {
        @Override
        public Authority createFromParcel(Parcel in) {
            return new Authority(in);
        }

        @Override
        public Authority[] newArray(int size) {
            return new Authority[size];
        }
    };
}
