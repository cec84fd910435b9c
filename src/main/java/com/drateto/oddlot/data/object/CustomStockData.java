/*
 * Holds one stock's code, name, flags and an extra list, plus an info string of '@'-joined
 * "key:value" fields. setEncodedInfo URL-encodes the fields name1 to name5 and, when
 * CommonInfo.isTrade is set, the fields A to E; getEncodedInfo(true) decodes them the same way.
 * writeToParcel and the Parcel constructor move code, name, info, flags and extra list in that one
 * order. The group fields are not written to the parcel.
 */
package com.drateto.oddlot.data.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateto.variable.object.CommonInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CustomStockData implements Parcelable {
    public String stockCode;
    public String stockName;
    /**
     * Starts as "" so getEncodedInfo works before any setEncodedInfo call.
     */
    private String encodedInfo = "";
    public ArrayList<String> flags;
    public ArrayList<String> extraList;
    /** The custom groups as stored: group number (GSN), all groups ("code:stk,stk@..."), their codes and entries. */
    public String gsn;
    public String gstk;
    public ArrayList<String> groupCodes = new ArrayList<String>();
    public ArrayList<String> groupEntries = new ArrayList<String>();
    /**
     * groupData is the same list object as groupEntries, so a change through either name shows in
     * both until one field is reassigned.
     */
    public ArrayList<String> groupData = groupEntries;

    public boolean hasGroupData() {
        return !groupEntries.isEmpty();
    }

    public CustomStockData() {
        flags = new ArrayList<String>();
        extraList = new ArrayList<String>();
    }

    /**
     * Output follows the order name1 to name5, not the input order: ["name2:C&D", "name1:A B"]
     * becomes "name1:A+B@name2:C%26D". A field matches by containment, and its value is the text
     * after the first ':'; with no ':' the offset is 0 and the whole field is encoded. When
     * encoding throws, the value is written as "".
     */
    private String encodeFields(String[] fieldArray) {
        StringBuilder res = new StringBuilder();
        for (int i = 1; i < 6; i++) {
            String key = "name";
            for (int j = 0; j < fieldArray.length; j++) {
                if (fieldArray[j].contains(key + i)) {
                    int offset = fieldArray[j].indexOf(":") +1;

                    String encodeStr = "";
                    try {
                        encodeStr = URLEncoder.encode(fieldArray[j].substring(offset, fieldArray[j].length()), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only name1 is written without a leading '@', so when name1 is absent the
                    // result starts with '@'.
                    if(i==1) {
                        res.append("name1" + ":" + encodeStr);
                    } else {
                        res.append("@");
                        res.append(key + i + ":" + encodeStr);
                    }
                }
            }
        }
        // Each field is split on ':' and kept when its key is one of tradeFields; only the part
        // after the first ':' is used, and a field with no value throws into the catch and is left
        // out.
        if(CommonInfo.isTrade) {
            for (int i = 0; i < fieldArray.length; i++) {
                for (int j = 0; j < tradeFields.length; j++) {
                    String[] sepFields = fieldArray[i].split(":");
                    if(sepFields[0].equals(tradeFields[j])) {
                        try {
                            String encodeStr = URLEncoder.encode(sepFields[1], "UTF-8");
                            res.append("@");
                            res.append(sepFields[0] + ":" + encodeStr);
                            break;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return res.toString();
    }

    /**
     * True when flags holds the string "1".
     */
    public boolean hasFlag() {
        return flags.contains("1");
    }

    public String toString() {
        return super.toString();
    }

    public static final Parcelable.Creator<CustomStockData> CREATOR
            = new Parcelable.Creator<CustomStockData>() {
        public CustomStockData createFromParcel(Parcel in) {
            return new CustomStockData(in);
        }

        public CustomStockData[] newArray(int size) {
            return new CustomStockData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the read order in the Parcel constructor.
        out.writeString(this.stockCode);
        out.writeString(this.stockName);
        out.writeString(this.encodedInfo);

        // Both lists go in as Serializable and are cast back to ArrayList<String> on reading.
        out.writeSerializable(this.flags);
        out.writeSerializable(this.extraList);
    }

    /**
     * With encoded true the input is plain text to be encoded, and any field other than name1 to
     * name5 (and A to E in trade mode) is dropped; with false the string is stored unchanged.
     */
    public void setEncodedInfo(String encodedInfo, boolean encoded) {
        if (encoded) {
            String[] mEncodedInfoArray = encodedInfo.split("@");
            this.encodedInfo = encodeFields(mEncodedInfoArray);
        } else
            this.encodedInfo = encodedInfo;
    }

    public String getEncodedInfo(boolean decode) {
        String result = "";
        if (decode) {
            String[] strs = this.encodedInfo.split("@");
            result = decodeFields(strs);
        } else
            result = encodedInfo;

        return result;
    }

    /**
     * As an instance initializer it is set in both constructors, including the Parcel one, before
     * any encode or decode call.
     */
    private String[] tradeFields = {"A", "B", "C", "D", "E"};

    /**
     * Mirrors encodeFields: URLDecoder turns '+' back into a space, and a bad '%' escape throws
     * into the catch, giving "" for a name field and dropping a trade field.
     */
    private String decodeFields(String[] fieldsArray) {
        StringBuilder res = new StringBuilder();
        for (int i = 1; i < 6; i++) {
            String key = "name";
            for (int j = 0; j < fieldsArray.length; j++) {
                if (fieldsArray[j].contains(key + i)) {
                    int offset = fieldsArray[j].indexOf(":") + 1;

                    String decodeStr = "";
                    try {
                        decodeStr = URLDecoder.decode(fieldsArray[j].substring(offset, fieldsArray[j].length()), "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(i==1) {
                        res.append("name1" + ":" + decodeStr);
                    } else {
                        res.append("@");
                        res.append(key + i + ":" + decodeStr);
                    }
                }
            }
        }
        if(CommonInfo.isTrade) {
            for (int i = 0; i < fieldsArray.length; i++) {
                for (int j = 0; j < tradeFields.length; j++) {
                    String[] sepFields = fieldsArray[i].split(":");
                    if(sepFields[0].equals(tradeFields[j])) {
                        try {
                            String decodeStr = URLDecoder.decode(sepFields[1], "UTF-8");
                            res.append("@");
                            res.append(sepFields[0] + ":" + decodeStr);
                            break;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return res.toString();
    }

    /**
     * The group fields keep their initial values here: empty lists, and null for gsn and gstk.
     */
    public CustomStockData(Parcel in) {
        this.stockCode = in.readString();
        this.stockName = in.readString();
        this.encodedInfo = in.readString();

        this.flags = (ArrayList<String>) in.readSerializable();
        this.extraList = (ArrayList<String>) in.readSerializable();
    }
}
