package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * Notification (TTS) setting of one stock in a custom-list group of a product.
 */
public class STKTTSRecord implements DataCrypt<STKTTSRecord> {
    private int id;
    private boolean delete = false;
    private String pid;
    private String group;
    private String sName;
    private String sId;
    private String tts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getTTS() {
        return tts;
    }

    public void setTTS(String tts) {
        this.tts = tts;
    }

    /** Marks the record for removal in a batch save. */
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    /**
     * Returns a new record with the text fields encrypted; id and delete flag are copied.
     */
    @Override
    public STKTTSRecord encrypt() {
        STKTTSRecord item = new STKTTSRecord();
        item.id = this.id;
        item.delete = this.delete;
        item.pid = CryptUtil.encString(this.pid);
        item.group = CryptUtil.encString(this.group);
        item.sName = CryptUtil.encString(this.sName);
        item.sId = CryptUtil.encString(this.sId);
        item.tts = CryptUtil.encString(this.tts);
        return item;
    }

    /**
     * Decrypts in place and returns this.
     */
    @Override
    public STKTTSRecord decrypt() {
        this.pid = CryptUtil.decString(this.pid);
        this.group = CryptUtil.decString(this.group);
        this.sName = CryptUtil.decString(this.sName);
        this.sId = CryptUtil.decString(this.sId);
        this.tts = CryptUtil.decString(this.tts);
        return this;
    }
}
