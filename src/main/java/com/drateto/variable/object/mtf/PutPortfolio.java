/*
 * Carries mem, gsn and an array of PortfolioItem through a Parcel; the protected constructor reads
 * them in the order writeToParcel writes them.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class PutPortfolio implements Parcelable {
    public String mem;

    public String gsn;

    public PortfolioItem[] list;
    
    /**
     * Leaves all three fields null until they are assigned.
     */
    public PutPortfolio(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mem);
        dest.writeString(gsn);
        // Each PortfolioItem writes only id, name and stks, so type and simpleInfo do not survive
        // this Parcel.
        dest.writeTypedArray(list,flags);
    }

    protected PutPortfolio(Parcel in) {
        this.mem = in.readString();
        this.gsn = in.readString();
        this.list=in.createTypedArray(PortfolioItem.CREATOR);
    }

    public static final Creator<PutPortfolio> CREATOR = new Creator<PutPortfolio>() {
        @Override
        public PutPortfolio createFromParcel(Parcel in) {
            return new PutPortfolio(in);
        }

        @Override
        public PutPortfolio[] newArray(int size) {
            return new PutPortfolio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
