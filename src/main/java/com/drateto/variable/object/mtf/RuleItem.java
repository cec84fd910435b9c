/*
 * Holds one rule record read by Gson, with each JSON key mapped by SerializedName to a same-named
 * String field; a key absent from the JSON leaves its field null.
 */
package com.drateto.variable.object.mtf;

import com.google.gson.annotations.SerializedName;

public class RuleItem {
    @SerializedName("seq")
    public String seq;
    @SerializedName("show")
    public String show;
    @SerializedName("compare")
    public String compare;
    @SerializedName("decimal")
    public String decimal;
    @SerializedName("price")
    public String price;
}
