/*
 * Gson target for one entry: market, type and id strings plus a list of RuleItem rules, each bound
 * to the JSON key of the same name.
 */
package com.drateto.variable.object.mtf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Format {
    @SerializedName("market")
    public String market;

    @SerializedName("type")
    public String type;

    @SerializedName("id")
    public String id;

    @SerializedName("rule")
    public List<RuleItem> rule;
}
