package com.drateto.variable.object;

/**
 * Paging header of a search reply (AAfind / AAsn2stk): return code, tab, page count, rows per page
 * and the first tab's count.
 */
public class AAFindData {
    public String rc;
    public String tab;
    public int tpage;
    public int pagecnts;
    public String cnt1;

    @Override
    public String toString() {
        return "AAFindData{" +
                "rc='" + rc + '\'' +
                ", tab='" + tab + '\'' +
                ", tpage=" + tpage +
                ", pagecnts=" + pagecnts +
                ", cnt1='" + cnt1 + '\'' +
                '}';
    }
}
