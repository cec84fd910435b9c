package com.drateto.variable.object;

/**
 * One hot stock: code, name, change and range.
 */
public class PHotDetail {
    public String code;
    public String name;
    public String upDn;
    public String range;
}
