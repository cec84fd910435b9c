/*
 * Public-field row describing one subscription term, with fixed function id strings for
 * comparison, a method that builds an underscore-joined text from three fields, and a multi-line
 * toString for debugging.
 */
package com.drateto.variable.object;

public class SubscriptionPrefectureAlertDetail {
    public static String funcionIdEmpty="funcionIdEmpty";
    public static String funcionId34="34";
    public static String funcionId35="35";
    public static String funcionId36="36";
    public static String funcionId37="37";
    public static String funcionId38="38";
    public static String funcionId39="39";
    public static String funcionId40="40";
    public static String funcionId41="41";
    public static String funcionId42="42";
    public static String funcionId43="43";
    public static String funcionId44="44";
    public static String funcionId45="45";
    public static String funcionId46="46";
    public static String funcionId47="47";
    public static String funcionId48="48";
    public static String funcionId49="49";

    public String code;
    public String functionId;
    public String val;
    public String expire;
    public String xcnts;

    /**
     * Joins functionId, val and expire with underscores and appends a fixed "_0". For example,
     * "34", "100" and "1" give "34_100_1_0". Null fields appear as "null", and code and xcnts are
     * not included.
     */
    public String getRemoveTermsText(){
        String result=functionId+"_"+val+"_"+expire+"_0";
        return result;
    }

    @Override
    public String toString() {
        return "SubscriptionPrefectureAlertDetail{" +
                "\ncode='" + code + '\'' +
                '\n' +", functionId='" + functionId + '\'' +
                '\n' +", val='" + val + '\'' +
                '\n' +", expire='" + expire + '\'' +
                '\n' +", xcnts='" + xcnts + '\'' +
                '\n' +'}' +'\n';
    }
}
