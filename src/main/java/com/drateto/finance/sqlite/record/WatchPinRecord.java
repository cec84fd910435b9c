/*
 * Holds a PIN record with pin, account id, password, pid and a locked marker as public strings.
 * encrypt returns a new object with the first four encoded by CryptUtil and locked copied
 * unchanged. decrypt decodes those four fields in place and returns this object.
 */
package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * Pin碼
 */
public class WatchPinRecord implements DataCrypt<WatchPinRecord> {

    public String pin = "";
    //未加密的使用者帳號
    public String accountId = "";
    //未加密的密碼
    public String password = "";

    public String pid = "";

    /**
     * Starts as "0" and is never encoded, so it stays readable in the encrypted copy.
     */
    public String locked = "0";

    public WatchPinRecord() {
    }

    @Override
    public WatchPinRecord encrypt() {
        WatchPinRecord item = new WatchPinRecord();
        item.pid = CryptUtil.encString(this.pid);
        item.pin = CryptUtil.encString(this.pin);
        item.accountId = CryptUtil.encString(this.accountId);
        item.password = CryptUtil.encString(this.password);
        item.locked = this.locked;
        return item;
    }

    @Override
    public WatchPinRecord decrypt() {
        this.pid = CryptUtil.decString(this.pid);
        this.pin = CryptUtil.decString(this.pin);
        this.accountId = CryptUtil.decString(this.accountId);
        this.password = CryptUtil.decString(this.password);
        return this;
    }
}
