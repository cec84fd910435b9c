/*
 * Pairs numeric deal and volume values with string price and vol fields.
 */
package com.drateto.oddlot.data;

public class PriceItem {
    public Double deal;
    public String price;

    public Double volume;
    public String vol;
}
