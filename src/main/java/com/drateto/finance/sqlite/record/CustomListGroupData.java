/*
 * Holds one custom-list group row and converts it between plain and stored form through CryptUtil.
 * encrypt builds a separate copy for writing, so the caller's record keeps its plain values.
 * decrypt rewrites this record's own text fields and returns the same object, so it should run
 * once on a record read from storage. The numeric id and index never pass through CryptUtil and
 * stay as stored.
 */
package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * One custom-list group of a product and user: name, code, type and position.
 */
public class CustomListGroupData implements DataCrypt<CustomListGroupData> {
    /**
     * Row id; encrypt copies it unchanged.
     */
    private int id;
    private String groupName;
    private String groupCode;
    private String groupType;
    /**
     * Position of the group; an int, so encrypt copies it unchanged.
     */
    private int index;
    private String tp;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns a new record with the text fields encrypted; id and index are copied.
     */
    @Override
    public CustomListGroupData encrypt() {
        // A fresh record, so encrypting leaves this one untouched and it can still be shown or
        // edited.
        CustomListGroupData item = new CustomListGroupData();
        item.id = this.id;
        item.index = this.index;
        item.groupName = CryptUtil.encString(this.groupName);
        item.groupCode = CryptUtil.encString(this.groupCode);
        item.groupType = CryptUtil.encString(this.groupType);
        item.tp = CryptUtil.encString(this.tp);
        item.userId = CryptUtil.encString(this.userId);
        return item;
    }

    /**
     * Decrypts in place and returns this.
     */
    @Override
    public CustomListGroupData decrypt() {
        // Each text field is replaced by its decrypted value; id and index already hold their
        // plain values.
        this.groupName = CryptUtil.decString(this.groupName);
        this.groupCode = CryptUtil.decString(this.groupCode);
        this.groupType = CryptUtil.decString(this.groupType);
        this.tp = CryptUtil.decString(this.tp);
        this.userId = CryptUtil.decString(this.userId);
        return this;
    }
}
