package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Subscription (public offering) list: total count and one row per offering.
 */
public class SubscriptionPrefectureData {
    public int count;
    public ArrayList<SubscriptionPrefectureList> data;

    @Override
    public String toString() {
        return "SubscriptionPrefectureData{" +
                "count=" + count +
                ", data=" + data +
                '}';
    }
}
