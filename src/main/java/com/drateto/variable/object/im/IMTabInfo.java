/*
 * A tab's id and display name.
 */
package com.drateto.variable.object.im;

public class IMTabInfo {
    public byte tabID;
    public String name;
}
