/*
 * Holds one stock entry of a user's custom watch group as plain strings, together with a row id
 * and three change-tracking flags for delete, insert and update. The constructor fills every
 * string with "" and sets sound_flag to the text "false", so the equality helpers can call equals
 * on the fields unless a setter has stored null. encrypt builds a separate copy whose string
 * fields pass through CryptUtil, copying the id and flags unchanged. decrypt instead rewrites this
 * object's own fields and returns it. The isEquals overloads match records by product, user, group
 * and stock code.
 */
package com.drateto.finance.sqlite.record;

import android.text.TextUtils;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * 自選分類
 */
public class CustomListGroupRecordV2 implements DataCrypt<CustomListGroupRecordV2> {

    /**
     * Row id; it and the three flags below are copied unchanged into the encrypted copy, and
     * decrypt does not touch them.
     */
    private int id;
    private boolean delete = false;
    private boolean insert = false;
    private boolean update = false;
    // 產品代號
    private String product_id;
    // 使用者的ID
    private String user_id;
    // 群組ID
    private String group_id;
    // 股票代號
    private String stk_code;
    // 股票名稱
    private String stk_name;
    // 股票類型
    private String stk_type;
    // 市場代號
    private String stk_market_type;
    // 聲音旗標
    private String sound_flag;

    /**
     * Every text field starts empty rather than null, and sound_flag starts as the text "false",
     * not as a boolean.
     */
    public CustomListGroupRecordV2() {
        product_id = "";
        user_id = "";
        group_id = "";
        stk_code = "";
        stk_name = "";
        stk_type = "";
        stk_market_type = "";
        sound_flag = "false";
    }

    @Override
    public String toString() {
        // Prints values exactly as stored, so on an encrypted copy the text fields show CryptUtil
        // output rather than readable text.
        return "{id:" + id + ",product_id:" + product_id + ",user_id:" + user_id + ",group_id:" + group_id + ",stk_code:" + stk_code + ",stk_name:" + stk_name + ",stk_type:" + stk_type + ",stk_market_type:" + stk_market_type + ",sound_flag:" + sound_flag + ",delete:" + delete + ",insert:" + insert + ",update:" + update + "}";
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String groupId) {
        this.group_id = groupId;
    }

    public String getStkCode() {
        return stk_code;
    }

    public void setStkCode(String stkCode) {
        this.stk_code = stkCode;
    }


    public String getStkName() {
        return stk_name;
    }

    public void setStkName(String stkName) {
        this.stk_name = stkName;
    }

    public String getStkType() {
        return stk_type;
    }

    public void setStkType(String stkType) {
        this.stk_type = stkType;
    }

    public String getStkMarketType() {
        return stk_market_type;
    }

    public void setStkMarketType(String stkMarketType) {
        this.stk_market_type = stkMarketType;
    }

    public String getSoundFlag() {
        return sound_flag;
    }

    public void setSoundFlag(String soundFlag) {
        this.sound_flag = soundFlag;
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
     * Returns a new record and leaves this one unchanged; each of the eight text fields goes
     * through CryptUtil.encString.
     */
    public CustomListGroupRecordV2 encrypt() {
        CustomListGroupRecordV2 item = new CustomListGroupRecordV2();
        item.id = this.id;
        item.delete = this.delete;
        item.insert = this.insert;
        item.update = this.update;
        item.product_id = CryptUtil.encString(this.product_id);
        item.user_id = CryptUtil.encString(this.user_id);
        item.group_id = CryptUtil.encString(this.group_id);
        item.stk_code = CryptUtil.encString(this.stk_code);
        item.stk_name = CryptUtil.encString(this.stk_name);
        item.stk_type = CryptUtil.encString(this.stk_type);
        item.stk_market_type = CryptUtil.encString(this.stk_market_type);
        item.sound_flag = CryptUtil.encString(this.sound_flag);
        return item;
    }

    /**
     * Works in place: each text field is replaced by the decoded value and the same object is
     * returned, so calling it twice on one record decodes twice.
     */
    public CustomListGroupRecordV2 decrypt() {
        this.product_id = CryptUtil.decString(this.product_id);
        this.user_id = CryptUtil.decString(this.user_id);
        this.group_id = CryptUtil.decString(this.group_id);
        this.stk_code = CryptUtil.decString(this.stk_code);
        this.stk_name = CryptUtil.decString(this.stk_name);
        this.stk_type = CryptUtil.decString(this.stk_type);
        this.stk_market_type = CryptUtil.decString(this.stk_market_type);
        this.sound_flag = CryptUtil.decryptString(this.sound_flag);
        return this;
    }

    /**
     * Two records count as the same entry when product id, user id, group id and stock code all
     * match; name, type, market and sound flag are ignored. A null argument gives false, but this
     * record's four fields must be non-null or equals throws.
     */
    public boolean isEquals(CustomListGroupRecordV2 item) {
        boolean result = false;
        if (item == null) {
            return result;
        }

        if (product_id.equals(item.getProductId()) && user_id.equals(item.getUserId()) && group_id.equals(item.getGroupId()) && stk_code.equals(item.getStkCode())) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean isEquals(String productId, String userId) {
        // Returns false when either argument is null or empty, even if the stored field is also
        // empty; for example ("A", "") gives false. Otherwise both product and user must match.
        return (TextUtils.isEmpty(productId) || TextUtils.isEmpty(userId)) ? false : product_id.equals(productId) && user_id.equals(userId);
    }

    public boolean isEquals(String productId, String userId, String group) {
        // An empty group gives false at once; otherwise product and user must pass the
        // two-argument check before group_id is compared.
        return (TextUtils.isEmpty(group)) ? false : isEquals(productId, userId) ? group_id.equals(group) : false;
    }
}
