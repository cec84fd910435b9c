/*
 * Holds code, ver, path, message and a TreeObject list, plus OK and NOT_UPDATE code constants.
 */
package com.drateto.variable.object.mtf;

public class GetTree {
    public String code;

    public String ver;

    public String path;

    public TreeObject[] list;

    public String message;

    public static final String OK = "00000";

    public static final String NOT_UPDATE = "80009";
}
