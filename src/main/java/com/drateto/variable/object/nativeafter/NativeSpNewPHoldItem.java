package com.drateto.variable.object.nativeafter;

/**
 * Holding of one director and of the related persons.
 */
public class NativeSpNewPHoldItem {
    public String name;
    public String title;
    public String nowGetNumber;
    public String setStockNumber;
    public String setStockRate;
    public String RelationshipGetNumber;
    public String RelationshipSetNumber;
    public String RelationshipSetRate;
}
