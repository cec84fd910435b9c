package com.drateto.variable.object.mtf;

/**
 * Holder with no logic; key and ver start null until assigned.
 */
public class GetParamListItem {
    public String key;

    public String ver;
}
