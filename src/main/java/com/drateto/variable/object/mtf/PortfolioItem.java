/*
 * Holds an id, name and stks array plus a lazily created list of StkSimpleInfo entries keyed by
 * stockId. Only id, name and stks cross the Parcel; type and simpleInfo are not written, so a
 * rebuilt item has type 0 and simpleInfo null. addInfo creates the list through newSimpleInfoList,
 * and getInfo and hasInfo search it in list order, so the first entry for a stock id wins.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class PortfolioItem implements Parcelable {
    /**
     * Values for type; the default constructor sets TYPE_UNKNOW, and isSecuritiesGroup checks
     * TYPE_SECURITIES.
     */
    public static final int TYPE_DRATETO = 0;
    public static final int TYPE_SECURITIES = 1;
    public static final int TYPE_OSF_GROUP = 2;
    public static final int TYPE_UNKNOW = -1;

    public String id;

    public String name;

    public String[] stks;

    public int type;

    public List<StkSimpleInfo> simpleInfo;

    /**
     * Per-stock record that parcels all four fields, with enableTTS stored as one byte.
     */
    public static class StkSimpleInfo implements Parcelable {
        public String stockId;
        public String stockName;
        public boolean enableTTS;
        public String marketType;

        /**
         * Sets the other fields to empty strings and false so none are null after construction.
         */
        public StkSimpleInfo(String stockId) {
            this.stockId = stockId;
            this.stockName = "";
            this.marketType = "";
            this.enableTTS = false;
        }

        public StkSimpleInfo() {
            this("");
        }

        /**
         * Reads in write order: stockId, stockName, marketType, then the flag byte, where any
         * non-zero byte means true.
         */
        protected StkSimpleInfo(Parcel in) {
            stockId = in.readString();
            stockName = in.readString();
            marketType = in.readString();
            enableTTS = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stockId);
            dest.writeString(stockName);
            dest.writeString(marketType);
            dest.writeByte((byte) (enableTTS ? 1 : 0));
        }

        public static final Parcelable.Creator<StkSimpleInfo> CREATOR = new Creator<StkSimpleInfo>() {
            @Override
            public StkSimpleInfo createFromParcel(Parcel in) {
                return new StkSimpleInfo(in);
            }

            @Override
            public StkSimpleInfo[] newArray(int size) {
                return new StkSimpleInfo[size];
            }
        };
    }

    /**
     * Reads only id, name and stks; type stays 0, which equals TYPE_DRATETO, not TYPE_UNKNOW.
     */
    public PortfolioItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        stks = in.createStringArray();
    }

    public static final Parcelable.Creator<PortfolioItem> CREATOR = new Parcelable.Creator<PortfolioItem>() {
        @Override
        public PortfolioItem createFromParcel(Parcel in) {
            return new PortfolioItem(in);
        }

        @Override
        public PortfolioItem[] newArray(int size) {
            return new PortfolioItem[size];
        }
    };

    /**
     * Inserts the info before the first entry with the same stock id,
     * or appends it when there is none.
     */
    public void addInfo(StkSimpleInfo info) {
        // Example: with entries A, B, C and a new B, index becomes 1, giving A, B(new), B, C, so
        // getInfo for B now returns the new entry; a new D gets index 3 and is appended.
        // Duplicates are kept, not replaced.
        if (simpleInfo == null) simpleInfo = newSimpleInfoList();
        String stockId = info.stockId;
        int index = 0;
        if (simpleInfo != null && !simpleInfo.isEmpty()) {
            index = simpleInfo.size();
            for (int i = 0; i < simpleInfo.size(); ++i) {
                if (simpleInfo.get(i).stockId.equals(stockId)) {
                    index = i;
                    break;
                }
            }
        } else {
            index = simpleInfo.size();
        }
        simpleInfo.add(index, info);
    }

    /**
     * Returns null for a null or empty id or for a missing or empty list; otherwise it returns the
     * first entry whose stockId matches.
     */
    public StkSimpleInfo getInfo(String stockId) {
        if (TextUtils.isEmpty(stockId)) return null;
        if (simpleInfo != null && !simpleInfo.isEmpty()) {
            for (StkSimpleInfo info : simpleInfo) {
                if (info.stockId.equals(stockId)) {
                    return info;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Same search as getInfo, but it reports only whether a match exists.
     */
    public boolean hasInfo(String stockId) {
        if (TextUtils.isEmpty(stockId)) return false;
        if (simpleInfo != null && !simpleInfo.isEmpty()) {
            for (StkSimpleInfo info : simpleInfo) {
                if (info.stockId.equals(stockId)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Matches ids made only of digits whose first digit is not 0, such as 12 or 905, but not 012,
     * 0 or an empty string; id must be non-null.
     */
    public boolean isMtkGroup() {
        return id.matches("^[1-9]+\\d*$");
    }

    /**
     * True for ids made only of the letters A to Z, such as ABC but not Abc or an empty string, or
     * when type is TYPE_SECURITIES.
     */
    public boolean isSecuritiesGroup() {
        return id.matches("^[A-Z]+$") || type == TYPE_SECURITIES;
    }
    public List<StkSimpleInfo> newSimpleInfoList(){
        return new LinkedList<StkSimpleInfo>();
    }
    public PortfolioItem() {
        id = "";
        name = "";
        stks = new String[0];
        type = TYPE_UNKNOW;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeString(id);
        p.writeString(name);
        p.writeStringArray(stks);
    }
}
