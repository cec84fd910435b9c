package com.drateto.parser.object;

import java.util.ArrayList;

/**
 * Market category list read with Gson (Category.txt): per market type the category types.
 */
public class Marketcat {
    public ArrayList<Category> category;

    /**
     * The categories of one market type.
     */
    public static class Category {
        public String marketType;
        public ArrayList<TypesItem> types;
    }
}
