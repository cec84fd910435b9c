/*
 * Holds one stock note written by a user: unique id, user id, creation and last-modification
 * times, stock code and title, and the note text, all as strings. A row id and
 * delete/insert/update flags come along with these. The constructor sets every text field to "" so
 * none starts null. encrypt returns a new record whose seven text fields are passed through
 * CryptUtil.encString, copying the id and flags over and leaving the original readable. decrypt
 * decodes the same fields of this record in place and returns it.
 */
package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

public class NoteRecord implements DataCrypt<NoteRecord> {

    /**
     * Row id; encrypt copies it as is and decrypt leaves it alone, and the three flags below
     * behave the same way.
     */
    private int id;
    private boolean delete = false;
    private boolean insert = false;
    private boolean update = false;
    // unique_Id
    private String unique_Id;
    // User_Id
    private String user_Id;
    // 建立時間
    private String create_time;
    // 最終修改時間
    private String update_time;
    // 股票代號
    private String stk_code;
    // 筆記內容
    private String note_content;
    // 股票名稱
    private String stk_title;

    /**
     * Empty strings rather than null mean every getter returns a non-null string until a setter
     * stores null.
     */
    public NoteRecord() {
        unique_Id = "";
        user_Id = "";
        create_time = "";
        update_time = "";
        stk_code = "";
        note_content = "";
        stk_title = "";
    }

    public String getUniqueId() {
        return unique_Id;
    }

    public void setUniqueId(String unique_Id) {
        this.unique_Id = unique_Id;
    }

    public String getUserId() {
        return user_Id;
    }

    public void setUserId(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdateTime() {
        return update_time;
    }

    public void setUpdateTime(String update_time) {
        this.update_time = update_time;
    }

    public String getStkCode() {
        return stk_code;
    }

    public void setStkCode(String stkCode) {
        this.stk_code = stkCode;
    }

    public String getStkTitle() {
        return stk_title;
    }

    public void setStkTitle(String stkTitle) {
        this.stk_title = stkTitle;
    }

    public String getNoteContent() {
        return note_content;
    }

    public void setNoteContent(String note) {
        this.note_content = note;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * The copy holds only encoded values, and changing it does not affect this record.
     */
    public NoteRecord encrypt() {
        NoteRecord item = new NoteRecord();
        item.id = this.id;
        item.delete = this.delete;
        item.insert = this.insert;
        item.update = this.update;
        item.unique_Id = CryptUtil.encString(this.unique_Id);
        item.user_Id = CryptUtil.encString(this.user_Id);
        item.create_time = CryptUtil.encString(this.create_time);
        item.update_time = CryptUtil.encString(this.update_time);
        item.stk_code = CryptUtil.encString(this.stk_code);
        item.note_content = CryptUtil.encString(this.note_content);
        item.stk_title = CryptUtil.encString(this.stk_title);
        return item;
    }

    /**
     * Replaces each field with its decoded value; calling this twice decodes twice, so call it
     * once per encrypted record.
     */
    public NoteRecord decrypt() {
        this.unique_Id = CryptUtil.decString(this.unique_Id);
        this.user_Id = CryptUtil.decString(this.user_Id);
        this.create_time = CryptUtil.decString(this.create_time);
        this.update_time = CryptUtil.decString(this.update_time);
        this.stk_code = CryptUtil.decString(this.stk_code);
        this.note_content = CryptUtil.decString(this.note_content);
        this.stk_title = CryptUtil.decString(this.stk_title);
        return this;
    }
}
