/*
 * A code and name pair; toString quotes both, and an article's toString prints this form for each
 * related stock.
 */
package com.drateto.variable.object;

/**
 * Stock related to a news article.
 */
public class ADNewsStkItem {
    public String code;
    public String name;

    @Override
    public String toString() {
        return "ADNewsStkItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
