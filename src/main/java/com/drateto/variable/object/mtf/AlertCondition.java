/*
 * Carries six strings through a Parcel: the protected constructor reads them in the exact order
 * that writeToParcel writes them, and CREATOR is the entry point Android uses to rebuild
 * instances.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertCondition implements Parcelable {
    public String id;

    public String code;

    public String name;

    public String desc;

    public String unit;

    public String it;

    /**
     * Reads id, code, name, desc, unit, it; changing this order without the same change in
     * writeToParcel puts every later value into the wrong field.
     */
    protected AlertCondition(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.unit = in.readString();
        this.it = in.readString();
    }

    public static final Creator<AlertCondition> CREATOR = new Creator<AlertCondition>() {
        @Override
        public AlertCondition createFromParcel(Parcel in) {
            return new AlertCondition(in);
        }

        @Override
        public AlertCondition[] newArray(int size) {
            return new AlertCondition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(unit);
        dest.writeString(it);
    }
}
