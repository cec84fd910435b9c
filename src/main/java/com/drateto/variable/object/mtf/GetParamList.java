package com.drateto.variable.object.mtf;

/**
 * All fields start null; ver and ck are plain strings.
 */
public class GetParamList {
    public String code;

    public String ver;

    public String ck;

    public GetParamListItem[] list;

    public String message;
}
