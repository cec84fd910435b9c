/*
 * Plain data holder with a code, a message and a list of STKItem entries, and no behavior of its
 * own.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class FUNDS {
    public String code;
    public String msg;
    public ArrayList<STKItem> items;
}
