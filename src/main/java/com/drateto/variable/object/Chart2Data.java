/*
 * Carries a chart series as parallel per-point lists plus scalar extremes, and moves between
 * Android components through Parcelable. writeToParcel and the Parcel constructor must visit the
 * fields in the same order and with matching types: booleans as one byte, string lists through the
 * string-list calls, and boxed number lists through writeList and readArrayList. Android rebuilds
 * instances through CREATOR, which calls the Parcel constructor.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Price/volume chart of a stock (RTChart): per point date parts, prices and volume, with the
 * extremes.
 */
public class Chart2Data implements Parcelable {
    public String itemCode;
    public int count;
    public boolean isOnlyClosePrice;
    public ArrayList<String> date;
    public ArrayList<String> year;
    public ArrayList<String> month;
    public ArrayList<String> day;
    public ArrayList<String> hour;
    public ArrayList<String> minute;
    public ArrayList<Integer> diffYearCount;
    public ArrayList<Integer> diffMonthCount;
    public ArrayList<Float> open;
    public ArrayList<Float> high;
    public ArrayList<Float> low;
    public ArrayList<Float> close;
    public ArrayList<String> closeText;
    public ArrayList<Long> volume;
    public float maxPrice;
    public String maxPriceText;
    public float minPrice;
    public String minPriceText;
    public long maxVolume;

    public Chart2Data() {
    }

    @SuppressWarnings("unchecked")
    protected Chart2Data(Parcel in) {
        // This class loader is handed to readArrayList so the boxed Integer, Float and Long
        // elements can be rebuilt; the casts to typed lists are unchecked, hence the annotation.
        ClassLoader loader = getClass().getClassLoader();
        itemCode = in.readString();
        count = in.readInt();
        // Written as 1 or 0; any nonzero byte reads back as true.
        isOnlyClosePrice = in.readByte() != 0;
        // A list written as null comes back as null, not empty, so readers of any list field still
        // need a null check.
        date = in.createStringArrayList();
        year = in.createStringArrayList();
        month = in.createStringArrayList();
        day = in.createStringArrayList();
        hour = in.createStringArrayList();
        minute = in.createStringArrayList();
        diffYearCount = in.readArrayList(loader);
        diffMonthCount = in.readArrayList(loader);
        open = in.readArrayList(loader);
        high = in.readArrayList(loader);
        low = in.readArrayList(loader);
        close = in.readArrayList(loader);
        closeText = in.createStringArrayList();
        volume = in.readArrayList(loader);
        maxPrice = in.readFloat();
        maxPriceText = in.readString();
        minPrice = in.readFloat();
        minPriceText = in.readString();
        maxVolume = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(itemCode);
        dest.writeInt(count);
        dest.writeByte((byte) (isOnlyClosePrice ? 1 : 0));
        dest.writeStringList(date);
        dest.writeStringList(year);
        dest.writeStringList(month);
        dest.writeStringList(day);
        dest.writeStringList(hour);
        dest.writeStringList(minute);
        dest.writeList(diffYearCount);
        dest.writeList(diffMonthCount);
        dest.writeList(open);
        dest.writeList(high);
        dest.writeList(low);
        dest.writeList(close);
        dest.writeStringList(closeText);
        dest.writeList(volume);
        dest.writeFloat(maxPrice);
        dest.writeString(maxPriceText);
        dest.writeFloat(minPrice);
        dest.writeString(minPriceText);
        dest.writeLong(maxVolume);
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are set.
        return 0;
    }

    public static final Creator<Chart2Data> CREATOR = new Creator<Chart2Data>() {
        @Override
        public Chart2Data createFromParcel(Parcel in) {
            return new Chart2Data(in);
        }

        @Override
        public Chart2Data[] newArray(int size) {
            return new Chart2Data[size];
        }
    };
}
