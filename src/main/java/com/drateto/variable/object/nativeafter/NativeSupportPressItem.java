package com.drateto.variable.object.nativeafter;

/**
 * One support/pressure price line: value, description and whether it is the current price.
 */
public class NativeSupportPressItem {
    public String value;
    public String describe;
    public boolean isDeal;
}
