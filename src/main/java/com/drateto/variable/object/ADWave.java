package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Wave (and big-lot) data of a stock: message, code and rows.
 */
public class ADWave {
    public String msg;
    public String code;
    public ArrayList<ADWaveItem> item;
}
