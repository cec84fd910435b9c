/*
 * A forwarded message: a type byte and its text.
 */
package com.drateto.variable.object.im;

public class IMForwardMsg {
    public byte msgType;
    public String msg;
}
