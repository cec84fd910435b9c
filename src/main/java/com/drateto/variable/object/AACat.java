package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Market category tree (AAcat / tree telegrams): version, up-to-date flag and the first level
 * of categories, each of which may hold a second level.
 */
public class AACat {
    public boolean isUpToDate;
    public String ver;
    public ArrayList<Cat> L1;

    /**
     * One node of the category tree.
     */
    public static class Cat {
        public String catId;
        public String name;
        public ArrayList<Cat> L2;

        public Cat(String catId, String name) {
            this.catId = catId;
            this.name = name;
        }

        @Override
        public String toString() {
            return "Cat{" +
                    "catId='" + catId + '\'' +
                    ", name='" + name + '\'' +
                    ", L2=" + L2 +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AACat{" +
                "isUpToDate=" + isUpToDate +
                ", ver='" + ver + '\'' +
                ", L1=" + L1 +
                '}';
    }
}
