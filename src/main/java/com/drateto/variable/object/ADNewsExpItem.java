/*
 * Holds one article's text fields and its related stocks as public fields; toString renders all of
 * them, and the list shows through each ADNewsStkItem's own toString.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * One news article with its related stocks.
 */
public class ADNewsExpItem {
    public String pubdate;
    public String guid;
    public String title;
    public String body;
    public ArrayList<ADNewsStkItem> relateStkItemList;

    @Override
    public String toString() {
        return "ADNewsExpItem{" +
                "pubdate='" + pubdate + '\'' +
                ", guid='" + guid + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", relateStkItemList=" + relateStkItemList +
                '}';
    }
}
