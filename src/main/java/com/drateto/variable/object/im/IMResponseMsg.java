/*
 * One preset response: an id, a type byte and its text.
 */
package com.drateto.variable.object.im;

public class IMResponseMsg {
    public int id;
    public byte msgType;
    public String string;
}
