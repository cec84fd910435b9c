/*
 * Holds a code with its open interest, the change in it and a pressure target, all as unvalidated
 * strings. toString prints them on one line in declaration order.
 */
package com.drateto.api.quote.object;

public class TCAKFOResItem {
    public String code;
    public String openInterest;
    public String openInterestChange;
    public String pressureTarget;

    @Override
    public String toString() {
        return "TCAKFOResItem{" +
                "code='" + code + '\'' +
                ", openInterest='" + openInterest + '\'' +
                ", openInterestChange='" + openInterestChange + '\'' +
                ", pressureTarget='" + pressureTarget + '\'' +
                '}';
    }
}
