/*
 * A minimal stock reference of market type, code and name, printed on one line. All three are
 * public strings that default to null.
 */
package com.drateto.api.quote.object;

public class TCAKCrossItem {
    public String type;
    public String code;
    public String name;

    @Override
    public String toString() {
        return "TCAKCrossItem{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
