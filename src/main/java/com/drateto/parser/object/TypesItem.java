package com.drateto.parser.object;

/**
 * One category of a market: category id and name.
 */
public class TypesItem {
    public String catid;
    public String name;
}
