package com.drateto.variable.skin.object;

/**
 * Product id prefixes. Products whose id starts with MTK may choose their skin; every other
 * product uses the black colour table (SkinUtility.getColor).
 */
public class ProductID {
    public static final String MTK = "MTK";
}
