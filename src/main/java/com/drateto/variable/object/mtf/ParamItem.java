/*
 * Holds a key string, its ver and a data string.
 */
package com.drateto.variable.object.mtf;

public class ParamItem {
    public String key;

    public String ver;

    public String data;
}
