/*
 * Gson target holding ver and code strings and a list of Format entries read from the JSON key
 * list.
 */
package com.drateto.variable.object.mtf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quoteformat {
    @SerializedName("ver")
    public String ver;

    @SerializedName("code")
    public String code;

    @SerializedName("list")
    public List<Format> list;

}
