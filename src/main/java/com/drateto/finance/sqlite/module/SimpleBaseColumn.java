package com.drateto.finance.sqlite.module;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Table definition that turns the rows of a cursor into records.
 */
public abstract class SimpleBaseColumn<T> implements BaseColumns {

    /**
     * Reads every row from the cursor's current position on; null when the cursor is null or empty.
     */
    public abstract ArrayList<T> getDataByCursor(Cursor cursor);
}
