/*
 * Public-field result record holding a response code, a state, a total and detail rows, both as a
 * list of lists and as a flat list, plus code strings the retcode field can be compared against.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class SubscriptionPrefectureAlert {
    public static final String RETCODE_200="200";
    public static final String RETCODE_252="252";
    public static final String RETCODE_254="254";
    public static final String RETCODE_255="255";

    public String retcode;
    public String state;
    public int total;
    public boolean hasOnNewProductStatus;
    public ArrayList<ArrayList<SubscriptionPrefectureAlertDetail>> data;
    public ArrayList<SubscriptionPrefectureAlertDetail> item;

    @Override
    public String toString() {
        // Calls toString() on data and item directly, so it throws NullPointerException if either
        // list is still null.
        return "SubscriptionPrefectureAlert{" +
                "\nretcode='" + retcode + '\'' +
                '\n' +", state='" + state + '\'' +
                '\n' +", total=" + total +
                '\n' +", hasOnNewProductStatus=" + hasOnNewProductStatus +
                '\n' +", data=" + data.toString() +
                '\n' +", item=" + item.toString() +
                '\n' +'}' +'\n';
    }
}
