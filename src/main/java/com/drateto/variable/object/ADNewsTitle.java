package com.drateto.variable.object;

/**
 * One page of news titles; each row holds pubdate, guid, title and body in columns 0 to 3.
 */
public class ADNewsTitle {
    public int page;
    public int pagecnts;
    public String[][] content;
}
