/*
 * Holds one widget's settings: numeric id, type, current position, background, theme and cell
 * count, plus string references to an index, a stock, a fee setting and a watch group. It
 * implements the encrypt/decrypt contract without encoding anything. encrypt copies all ten fields
 * into a new object, and decrypt returns this object as is.
 */
package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;

/**
 * Widget設定
 */
public class WidgetInfo implements DataCrypt<WidgetInfo> {

    /**
     * Possible theme values; a new object's theme is 0, which is THEME_WHITE, until it is set.
     */
    public static final int THEME_WHITE = 0;
    public static final int THEME_BLACK = 1;
    // widget的Id
    private int id;
    // widget的類型
    private int type;
    // 目前index
    private int current;
    // 背景
    private int background;
    // 色系
    private int theme;
    // widget顯示數量
    private int cellCount = 4;
    // 大盤
    private String index;
    // 選股
    private String stock;
    // 手續費
    private String chargeID;
    // 自選分類
    private String groupID;

    public WidgetInfo() {
    }

    public void setChargeID(String id) {
        this.chargeID = id;
    }

    public String getChargeID() {
        // Returns "" instead of null when no fee setting was stored, whereas the other string
        // getters can return null.
        return this.chargeID == null ? "" : this.chargeID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return this.index;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock() {
        return this.stock;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackground() {
        return this.background;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return this.theme;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return this.current;
    }

    /**
     * cellCount starts at 4, and no range is enforced, so zero or negative counts are kept as
     * given.
     */
    public void setCellCount(int count) {
        this.cellCount = count;
    }

    public int getCellCount() {
        return this.cellCount;
    }

    public void setStkGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getStkGroupID() {
        return this.groupID;
    }

    @Override
    public WidgetInfo encrypt() {
        // The copy receives the raw field values, so chargeID can still be null here because the
        // getter's "" substitution is not used.
        WidgetInfo info = new WidgetInfo();
        info.id = this.id;
        info.type = this.type;
        info.background = this.background;
        info.theme = this.theme;
        info.current = this.current;
        info.cellCount = this.cellCount;
        info.index = this.index;
        info.stock = this.stock;
        info.chargeID = this.chargeID;
        info.groupID = this.groupID;
        return info;
    }

    @Override
    public WidgetInfo decrypt() {
        return this;
    }
}
