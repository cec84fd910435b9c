package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;

/**
 * One server address of a product: product id, address type and address.
 */
public class ServerIP implements DataCrypt<ServerIP> {
    private int id;
    private String pId;
    private String type;
    private String ip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returns a new record with product id, type and address encrypted; the id is copied.
     */
    @Override
    public ServerIP encrypt() {
        ServerIP item = new ServerIP();
        item.id = this.id;
        item.pId = CryptUtil.encString(this.pId);
        item.type = CryptUtil.encString(this.type);
        item.ip = CryptUtil.encString(this.ip);
        return item;
    }

    /**
     * Decrypts in place and returns this.
     */
    @Override
    public ServerIP decrypt() {
        this.pId = CryptUtil.decString(this.pId);
        this.type = CryptUtil.decString(this.type);
        this.ip = CryptUtil.decString(this.ip);
        return this;
    }
}
