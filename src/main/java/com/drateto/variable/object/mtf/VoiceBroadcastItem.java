/*
 * Pairs one gid string with a list of sound code ids and makes the pair parcelable. writeToParcel
 * writes gid then the list, and the protected constructor reads them back in that same order
 * through CREATOR, which VoiceBroadcast also uses to rebuild its whole array.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VoiceBroadcastItem implements Parcelable{

    public String gid;
    public ArrayList<String> soundCodeids;

    public VoiceBroadcastItem(String gid, ArrayList<String> soundCodeids) {
        this.gid = gid;
        // Stores the caller's list reference itself, so later changes to that list show through
        // this item.
        this.soundCodeids = soundCodeids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gid);
        // A null list is written as null and createStringArrayList then returns null.
        dest.writeStringList(soundCodeids);
    }

    protected VoiceBroadcastItem(Parcel in) {
        gid= in.readString();
        // Must follow readString so both reads line up with the write order of gid and then the
        // list.
        soundCodeids = in.createStringArrayList();
    }

    public static final Creator<VoiceBroadcastItem> CREATOR = new Creator<VoiceBroadcastItem>() {
        @Override
        public VoiceBroadcastItem createFromParcel(Parcel in) {
            return new VoiceBroadcastItem(in);
        }

        @Override
        public VoiceBroadcastItem[] newArray(int size) {
            return new VoiceBroadcastItem[size];
        }
    };
}
