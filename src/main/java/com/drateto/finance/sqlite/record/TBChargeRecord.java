/*
 * Stores one trading fee setting as four strings: the fee, a discount, a trade tax rate and a
 * credit-trade tax rate. A row id and delete/insert/update flags come along with these. encrypt
 * produces a new record whose four values are run through CryptUtil.encString by way of the
 * setters. decrypt decodes the same four values in place and returns this record.
 */
package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * 手續費
 */
public class TBChargeRecord implements DataCrypt<TBChargeRecord> {
    /**
     * The four value fields below have no initial value, so unlike the note and watch-group
     * records they stay null until set.
     */
    private int id;
    private boolean delete = false;
    private boolean insert = false;
    private boolean update = false;
    // 手續費
    private String charge;
    // 折扣
    private String charge_discount;
    // 交易稅率
    private String charge_trade_rate;
    // 信用交易稅率
    private String charge_loan_rate;


    public String getCharge() {
        return this.charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getDiscount() {
        return this.charge_discount;
    }

    public void setDiscount(String discount) {
        this.charge_discount = discount;
    }

    public String getTradeRate() {
        return this.charge_trade_rate;
    }

    public void setTradeRate(String tradeRate) {
        this.charge_trade_rate = tradeRate;
    }

    public String getLoanRate() {
        return this.charge_loan_rate;
    }

    public void setLoanRate(String loanRate) {
        this.charge_loan_rate = loanRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return this.delete;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isInsert() {
        return this.insert;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return this.update;
    }

    /**
     * The id and the three flags are copied directly; only the fee fields are encoded, and this
     * record is left unchanged.
     */
    public TBChargeRecord encrypt() {
        TBChargeRecord item = new TBChargeRecord();
        item.id = this.id;
        item.delete = this.delete;
        item.insert = this.insert;
        item.update = this.update;
        item.setCharge(CryptUtil.encString(this.charge));
        item.setDiscount(CryptUtil.encString(this.charge_discount));
        item.setLoanRate(CryptUtil.encString(this.charge_loan_rate));
        item.setTradeRate(CryptUtil.encString(this.charge_trade_rate));
        return item;
    }

    /**
     * Each field is read, decoded and written back through its setter, so afterwards this record
     * holds readable values; calling it twice decodes twice.
     */
    public TBChargeRecord decrypt() {
        this.setCharge(CryptUtil.decString(this.charge));
        this.setDiscount(CryptUtil.decString(this.charge_discount));
        this.setLoanRate(CryptUtil.decString(this.charge_loan_rate));
        this.setTradeRate(CryptUtil.decString(this.charge_trade_rate));
        return this;
    }
}
