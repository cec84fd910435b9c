/*
 * One chat message in a room, made parcelable so it can move between Android components.
 * writeToParcel and the Parcel constructor handle the nine fields in the same order and with the
 * same types. Changing one of them without the other would misalign every later read.
 */
package com.drateto.variable.object.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMChatMsg implements Parcelable {
    public long roomID;
    public long messageID;
    public long speakerID;
    public String msg;
    public String timestamp;
    /**
     * Starts at -1 when built with the no-argument constructor; reading from a Parcel overwrites
     * it.
     */
    public long msgindex= -1;
    public byte msgType;
    public long recieverID;
    public float scale=0;

    public IMChatMsg() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(roomID);
        parcel.writeLong(messageID);
        parcel.writeLong(speakerID);
        parcel.writeString(msg);
        parcel.writeString(timestamp);
        parcel.writeLong(msgindex);
        parcel.writeByte(msgType);
        parcel.writeLong(recieverID);
        parcel.writeFloat(scale);
    }

    /**
     * Reads fields in the order and with the types that writeToParcel wrote them: longs, two
     * strings, a long, a byte, a long and a float.
     */
    protected IMChatMsg(Parcel parcel) {
        roomID = parcel.readLong();
        messageID = parcel.readLong();
        speakerID = parcel.readLong();
        msg = parcel.readString();
        timestamp = parcel.readString();
        msgindex=parcel.readLong();
        msgType=parcel.readByte();
        recieverID=parcel.readLong();
        scale=parcel.readFloat();
    }

    /**
     * Parcelable requires this creator to rebuild single messages and arrays.
     */
    public static final Creator<IMChatMsg> CREATOR = new Creator<IMChatMsg>() {
        @Override
        public IMChatMsg createFromParcel(Parcel in) {
            return new IMChatMsg(in);
        }

        @Override
        public IMChatMsg[] newArray(int size) {
            return new IMChatMsg[size];
        }
    };
}
