/*
 * Plain holder of one article: date, guid, title, detial and code strings.
 */
package com.drateto.variable.object;

/**
 * One news article.
 */
public class NewsObject {
    public String date;
    public String guid;
    public String title;
    public String detial;
    public String code;
}
