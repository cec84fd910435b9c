/*
 * Plain holder of five public String fields, each null until assigned.
 */
package com.drateto.variable.object.mtf;

public class TreeObject {
    public String treeID;
    public String fileName;
    public String type;
    public String ver;
    public String func;
}
