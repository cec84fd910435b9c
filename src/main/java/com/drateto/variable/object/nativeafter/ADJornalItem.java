package com.drateto.variable.object.nativeafter;

/**
 * One key/value line of a stock event.
 */
public class ADJornalItem {
    public String key;
    public String content;
}
