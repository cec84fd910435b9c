package com.drateto.variable.object.nativeafter;

/**
 * One warrant related to a stock.
 */
public class NativeRelateWarrants {
    public String type;
    public String stock_code;
    public String stock_name;
    public String price;
    public String expire_date;
}
