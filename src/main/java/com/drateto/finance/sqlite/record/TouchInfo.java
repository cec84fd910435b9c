/*
 * Holds a personal setting record made of a unique id, an account code, an account id and a used
 * marker, all public strings. encrypt returns a new copy with the three ids encoded by CryptUtil
 * and used copied as is. decrypt decodes those three fields in place.
 */
package com.drateto.finance.sqlite.record;

import android.text.TextUtils;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * 個人設定
 */
public class TouchInfo implements DataCrypt<TouchInfo> {

    public String uniqueId = "";
    //未加密的使用者帳號
    public String accountCode = "";

    public String accountId = "";

    /**
     * 是否已設定，"0" 或空值表示未設定
     */
    public String used = "0";

    @Override
    public TouchInfo encrypt() {
        TouchInfo info = new TouchInfo();
        info.uniqueId = CryptUtil.encString(this.uniqueId);
        info.accountId = CryptUtil.encString(this.accountId);
        info.accountCode = CryptUtil.encString(this.accountCode);
        info.used = this.used;
        return info;
    }

    @Override
    public TouchInfo decrypt() {
        this.uniqueId = CryptUtil.decString(this.uniqueId);
        this.accountId = CryptUtil.decString(this.accountId);
        this.accountCode = CryptUtil.decString(this.accountCode);
        return this;
    }

    /**
     * 判斷指紋辨識功能是否已經設定
     */
    public boolean isUsed() {
        // Any value other than null, empty or "0" counts as set; for example, "1" and "yes" both
        // give true.
        return (TextUtils.isEmpty(used) || used.equals("0")) ? false : true;
    }
}
