package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Category node of a warrant/option tree (ACtree): name, id and its sub-categories.
 */
public class Cat {
    public String name;
    public String catId;
    public ArrayList<Cat> L2;

    @Override
    public String toString() {
        return "Cat{" +
                "name='" + name + '\'' +
                ", catId='" + catId + '\'' +
                ", L2=" + L2 +
                '}';
    }
}
