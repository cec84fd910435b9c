/*
 * Holds code, ver and message with arrays of markets, conditions and notify options.
 */
package com.drateto.variable.object.mtf;

public class GetAlert {
    public static final String OK = "00000";

    public static final String NOT_UPDATE = "80009";

    public String code;

    public String ver;

    public AlertMarkets[] markets;

    public AlertCondition[] condition;

    public AlertNotify[] notify;

    public String message;

    /**
     * True at the first market whose mid equals mtfKey, false otherwise; markets and each mid it
     * checks must be non-null.
     */
    public boolean isSupport(String mtfKey) {
        for (int i = 0; i < markets.length; i++) {
            if (markets[i].mid.equals(mtfKey)) { return true; }
        }
        return false;
    }

}
