/*
 * Bundles a VoiceBroadcast and a PutPortfolio so both travel in one Parcel; writeToParcel writes
 * voiceBroadcast and then portfolio, and the protected constructor reads them back in that order.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class BigPortfolio implements Parcelable {
    /**
     * Starts with an empty VoiceBroadcast but leaves portfolio null until it is assigned.
     */
    public BigPortfolio() {
        voiceBroadcast = new VoiceBroadcast();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(voiceBroadcast, flags);
        dest.writeParcelable(portfolio, flags);
    }

    /**
     * A null nested object written by writeParcelable comes back as null here.
     */
    protected BigPortfolio(Parcel in) {
        this.voiceBroadcast = in
                .readParcelable(VoiceBroadcast.class.getClassLoader());
        portfolio = in.readParcelable(GetPortfolio.class.getClassLoader());
    }

    public static final Creator<BigPortfolio> CREATOR = new Creator<BigPortfolio>() {
        @Override
        public BigPortfolio createFromParcel(Parcel in) {
            return new BigPortfolio(in);
        }

        @Override
        public BigPortfolio[] newArray(int size) {
            return new BigPortfolio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public VoiceBroadcast voiceBroadcast;

    public PutPortfolio portfolio;
}
