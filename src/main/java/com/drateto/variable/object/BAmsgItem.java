/*
 * Flat message header with public fields; toString prints each one, quoting the strings and
 * printing the two flags bare.
 */
package com.drateto.variable.object;

/**
 * One push message header: category, id, time stamp, title, flags and related stock.
 */
public class BAmsgItem {
    public String cat;
    public String msgid;
    public String stamp;
    /**
     * The capitalised Title is used as is, including in the toString output.
     */
    public String Title;
    public boolean msgmsk;
    public boolean mark;
    public String stk;

    @Override
    public String toString() {
        return "BAmsgItem{" +
                "cat='" + cat + '\'' +
                ", msgid='" + msgid + '\'' +
                ", stamp='" + stamp + '\'' +
                ", Title='" + Title + '\'' +
                ", msgmsk=" + msgmsk +
                ", mark=" + mark +
                ", stk='" + stk + '\'' +
                '}';
    }
}
