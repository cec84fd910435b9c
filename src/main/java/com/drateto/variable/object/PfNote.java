package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * One page of portfolio notes.
 */
public class PfNote {
    public String title;
    public String page;
    public String page_cnts;
    public String page_size;
    public ArrayList<PfNoteItem> list;
}
