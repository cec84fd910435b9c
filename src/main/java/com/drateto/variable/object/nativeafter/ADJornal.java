package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * One stock event (calendar entry): date, event name and its key/value lines.
 */
public class ADJornal {
    public String date;
    public String event;
    public ArrayList<ADJornalItem> item;
}
