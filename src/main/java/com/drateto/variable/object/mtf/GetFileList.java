/*
 * Holds code, ver, path, message and an array of GetFileListItem entries.
 */
package com.drateto.variable.object.mtf;

public class GetFileList {
    public String code;

    public String ver;

    public String path;

    public GetFileListItem[] list;

    public String message;
}
