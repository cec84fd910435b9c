/*
 * Plain data holder for one page of NewsObject items, with four paging counts, a code and a time
 * string.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * One page of news (BGNews).
 */
public class NewsList {
    public int page;
    public int pagecnts;
    public int tpage;
    public int tcnts;
    public String code;
    public String time;
    public ArrayList<NewsObject> item;
}
