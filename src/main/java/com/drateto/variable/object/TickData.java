/*
 * Carries one stock's tick rows and its minute-price lists, and can be passed between Android
 * components as a Parcelable. Tick rows are kept as String arrays whose columns are addressed by
 * the three groups of index constants, so one list type serves the stock, index and SDK layouts.
 * writeToParcel and the Parcel constructor must stay in step, because the constructor reads fields
 * back in exactly the order they were written, and CREATOR routes unparceling to that constructor.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Tick rows of one stock (query or push) and the volume-by-price lists of the minute price view.
 * Each tick row is a String[] whose columns are given by the TICK_* (stocks, derivatives), TICK_*
 * index (ZZ) and NEW_TICK_* (SDK lists, same layout as STKItem.NEW_TICK_*) constants.
 */
public class TickData implements Parcelable {
    // Stock/derivative tick row: 8 columns, 9 with TICK_Dp for derivatives.
    public static final int TICK_Time = 0;
    public static final int TICK_Buy = 1;
    public static final int TICK_Sell = 2;
    public static final int TICK_Deal = 3;
    public static final int TICK_Vol = 4;
    public static final int TICK_IO = 5;
    public static final int TICK_NO = 6;
    public static final int TICK_Dno = 7;
    /**
     * Only derivative rows have this ninth column, so reading it on an 8-column stock row would go
     * past the end of the array.
     */
    public static final int TICK_Dp = 8;

    // Index (ZZ) tick row: 10 columns. Index value, amount and change sit where the stock row
    // has deal, volume and Dno, so the tick list draws both with the same column positions.
    public static final int TICK_time = 0;
    public static final int TICK_Upcnts = 1;
    public static final int TICK_Dncnts = 2;
    public static final int TICK_d = 3;
    public static final int TICK_m = 4;
    public static final int TICK_Tpcnts = 5;
    public static final int TICK_Bpcnts = 6;
    public static final int TICK_Change_per = 7;
    public static final int TICK_POW_Dno = 8;
    public static final int TICK_Norcnts = 9;

    // SDK tick row (TCListResponse / TCListIdxResponse / STKItem.newTick): 14 columns.
    public static final int NEW_TICK_Time = 0;
    /**
     * SDK rows use a different order from TICK_*: Dno is column 1 and deal is column 2, while
     * TICK_Deal is 3. SDK rows must therefore be read with the NEW_TICK_* indexes only.
     */
    public static final int NEW_TICK_Dno = 1;
    public static final int NEW_TICK_Deal = 2;
    public static final int NEW_TICK_Buy = 3;
    public static final int NEW_TICK_Sell = 4;
    public static final int NEW_TICK_Vol = 5;
    public static final int NEW_TICK_NO = 6;
    public static final int NEW_TICK_Upcnts = 7;
    public static final int NEW_TICK_Dncnts = 8;
    public static final int NEW_TICK_Tpcnts = 9;
    public static final int NEW_TICK_Bpcnts = 10;
    public static final int NEW_TICK_Norcnts = 11;
    public static final int NEW_TICK_m = 12;
    public static final int NEW_TICK_IO = 13;

    public String stkId;
    public int total;
    public int count;
    public int number;
    public String acv;
    /**
     * Each row keeps its own length, so rows of different layouts can share this list.
     */
    public ArrayList<String[]> tick;
    public ArrayList<TickItem> TickItems;
    public ArrayList<String> minutePriceDeal;
    public ArrayList<String> minutePriceDealList;
    public ArrayList<String> minutePriceVol;
    public ArrayList<String> minutePriceVolumeList;
    public long minutePriceMaxVolume;

    public TickData() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    protected TickData(Parcel in) {
        stkId = in.readString();
        total = in.readInt();
        count = in.readInt();
        number = in.readInt();
        acv = in.readString();
        int rows = in.readInt();
        // A negative count is the -1 that writeToParcel writes for a null list, so tick is then
        // left null. A count of 0 creates an empty list, which keeps the difference between null
        // and empty.
        if (rows >= 0) {
            tick = new ArrayList<String[]>(rows);
            for (int i = 0; i < rows; i++) {
                // A row that was written as null comes back as null from createStringArray, so a
                // slot in the list can hold null.
                tick.add(in.createStringArray());
            }
        }
        // Rebuilds each element through TickItem.CREATOR, which pairs with writeTypedList below,
        // and returns null when a null list was written.
        TickItems = in.createTypedArrayList(TickItem.CREATOR);
        minutePriceDeal = in.createStringArrayList();
        minutePriceDealList = in.createStringArrayList();
        minutePriceVol = in.createStringArrayList();
        minutePriceVolumeList = in.createStringArrayList();
        minutePriceMaxVolume = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(stkId);
        dest.writeInt(total);
        dest.writeInt(count);
        dest.writeInt(number);
        dest.writeString(acv);
        // The -1 marks a null list so the reader can tell it apart from an empty list, which
        // writes 0.
        if (tick == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(tick.size());
            for (String[] row : tick) {
                // writeStringArray also writes each row's length, so rows of 8, 9, 10 or 14
                // columns all round-trip unchanged.
                dest.writeStringArray(row);
            }
        }
        // writeTypedList and writeStringList record null lists themselves, so these lists need no
        // count marker like tick does.
        dest.writeTypedList(TickItems);
        dest.writeStringList(minutePriceDeal);
        dest.writeStringList(minutePriceDealList);
        dest.writeStringList(minutePriceVol);
        dest.writeStringList(minutePriceVolumeList);
        dest.writeLong(minutePriceMaxVolume);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract needs this static field, and Android uses it to rebuild a TickData
     * from a Parcel.
     */
    public static final Creator<TickData> CREATOR = new Creator<TickData>() {
        @Override
        public TickData createFromParcel(Parcel in) {
            return new TickData(in);
        }

        @Override
        public TickData[] newArray(int size) {
            return new TickData[size];
        }
    };

    @Override
    public String toString() {
        // Tick rows are expanded with Arrays.toString because a String[] on its own prints only
        // its type and hash. For example, a row {"09:00","10"} prints as [09:00, 10].
        StringBuilder sb = new StringBuilder("TickData{");
        sb.append("stkId='").append(stkId).append('\'');
        sb.append(", total=").append(total);
        sb.append(", count=").append(count);
        sb.append(", number=").append(number);
        sb.append(", acv='").append(acv).append('\'');
        sb.append(", tick=");
        // A null list prints as null, and an empty list prints as [].
        if (tick == null) {
            sb.append("null");
        } else {
            sb.append('[');
            for (int i = 0; i < tick.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(java.util.Arrays.toString(tick.get(i)));
            }
            sb.append(']');
        }
        sb.append(", TickItems=").append(TickItems);
        sb.append(", minutePriceDeal=").append(minutePriceDeal);
        sb.append(", minutePriceVol=").append(minutePriceVol);
        sb.append(", minutePriceMaxVolume=").append(minutePriceMaxVolume);
        sb.append('}');
        return sb.toString();
    }
}
