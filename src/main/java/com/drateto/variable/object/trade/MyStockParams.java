/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parceled copy is just a fresh empty instance.
 */
package com.drateto.variable.object.trade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 庫存查詢參數, passed to a finance list in its arguments under "QueryStockBackParams" and handed
 * to ITradeMyStockList.queryStockBackList.
 */
public class MyStockParams implements Parcelable {

    public MyStockParams() {
    }

    protected MyStockParams(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the object through CREATOR; any added field must be written and read in the
     * same order here and in writeToParcel.
     */
    public static final Creator<MyStockParams> CREATOR = new Creator<MyStockParams>() {
        @Override
        public MyStockParams createFromParcel(Parcel in) {
            return new MyStockParams(in);
        }

        @Override
        public MyStockParams[] newArray(int size) {
            return new MyStockParams[size];
        }
    };
}
