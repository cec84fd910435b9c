package com.drateto.variable.object;

/**
 * News categories: codes and names at the same index.
 */
public class ADNewsCat {
    public String[] code;
    public String[] name;
}
