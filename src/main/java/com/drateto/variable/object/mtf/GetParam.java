package com.drateto.variable.object.mtf;

/**
 * list starts null, not empty, until assigned.
 */
public class GetParam {
    public String code;

    public ParamItem[] list;

    public String message;
}
