/*
 * Plain holder of one search row. Every field is a public String, and toString prints each one,
 * quoted and in declaration order, for logging.
 */
package com.drateto.variable.object;

/**
 * One search row: code, name, market type, type and date (yyyymm).
 */
public class SpPdasn2sid2Detail {
    public String code;
    public String name;
    public String marketType;
    public String Type;
    public String date;

    @Override
    public String toString() {
        // A null field prints as null inside the quotes, because string concatenation renders null
        // as "null".
        return "SpPdasn2sid2Detail{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", marketType='" + marketType + '\'' +
                ", Type='" + Type + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
