/*
 * Wraps an array of VoiceBroadcastItem so the whole set can be passed in a Parcel as one object.
 * writeToParcel writes the array with writeTypedArray, which delegates to each item's own
 * writeToParcel, and the protected constructor rebuilds it through VoiceBroadcastItem.CREATOR.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceBroadcast implements Parcelable {

    /**
     * Stays null after the no-argument constructor; a null array is written and read back as null.
     */
    public VoiceBroadcastItem[] Items;

    public static final Creator<VoiceBroadcast> CREATOR = new Creator<VoiceBroadcast>() {
        @Override
        public VoiceBroadcast createFromParcel(Parcel in) {
            return new VoiceBroadcast(in);
        }

        @Override
        public VoiceBroadcast[] newArray(int size) {
            return new VoiceBroadcast[size];
        }
    };

    public VoiceBroadcast() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(Items, flags);
    }

    protected VoiceBroadcast(Parcel in) {
        // Must read with the same element CREATOR that matches writeTypedArray in writeToParcel,
        // or the items decode out of step.
        Items =in.createTypedArray(VoiceBroadcastItem.CREATOR);
    }
}
