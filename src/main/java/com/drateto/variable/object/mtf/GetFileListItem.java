/*
 * Pairs a name string with a ver string, with no behavior.
 */
package com.drateto.variable.object.mtf;

public class GetFileListItem {
    public String name;

    public String ver;
}
