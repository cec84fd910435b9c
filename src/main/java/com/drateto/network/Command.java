/*
 * Describes one outgoing request: its routing (server name, type and address), credentials,
 * priority, time-out and package number, the callback for its reply, and either a RequestInfo for
 * GET or a RawRequest with POST body bytes. ZipMode and EncryptMode hold the numeric codes for
 * compression and encryption, and both default to none.
 */
package com.drateto.network;

// 發送的Request，儲存命令、序號、時間等資訊。
public class Command {
    // 讓Server知道code使用的壓縮方式
    public enum ZipMode {
        NO_ZIP(0), // code未使用壓縮
        ZLIB(1), // code使用zlib壓縮
        ZSTD(2);

        private int value;

        private ZipMode(int value) {
            this.value = value;
        }

        public int getValue(){
            return value;
        }


        /**
         * Maps "1" to ZLIB and "2" to ZSTD. Any other string, "0" included, falls back to NO_ZIP,
         * and a null argument throws NullPointerException from equals.
         */
        public static ZipMode toZipMode(String zip) {
            if (zip.equals("1")) {
                return ZLIB;
            }

            if (zip.equals("2")) {
                return ZSTD;
            }

            return NO_ZIP;
        }

        /**
         * Gives the code as text, so toZipMode(ZSTD.asString()) returns ZSTD again.
         */
        public String asString() {
            return String.valueOf(value);
        }
    }

    public enum EncryptMode {
        NO_ENCRYPT(0),  // body未加密
        XOR(1),         // body加密方式為XOR
        AES(2),         // body加密方式為AES
        TRIPLE_DES(3),  // body加密方式為Triple DES
        DRATETO(4);      // body加密方式為MITAKE

        private int value;

        EncryptMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The constructor sets only id and version, so request stays null until it is assigned.
     */
    public static class RequestInfo {
        public int id; // request id
        public int version; // 此request id的版本號
        public String request; // 此request id的request

        public RequestInfo(int kReqID, int kReqVer) {
            id = kReqID;
            version = kReqVer;
        }

        public String toString() {
            // No space is put before "ver=", so id 5, version 2 and an unset request give
            // "id=5ver=2 req=null".
            return new StringBuilder("id=")
                    .append(id)
                    .append("ver=")
                    .append(version)
                    .append(" req=")
                    .append(request).toString();
        }
    }

    // 以原始位元組傳送的request
    public static class RawRequest {
        public int id;
        public byte[] body;

        public RawRequest(int kReqID) {
            id = kReqID;
        }

        public String toString() {
            // new String(body) throws NullPointerException while body is unset, and it decodes the
            // bytes with the platform default charset.
            return new StringBuilder("id=")
                    .append(id)
                    .append(" req=")
                    .append(new String(body)).toString();
        }
    }

    public String telegram; // 傳送的cmd
    public String subCommand; // 傳送的sub cmd
    public byte serverType; // Server 種類
    public int priority; // 傳送優先權
    public String token; // token
    public String password; // 密碼
    public String accountType; // 證券帳號類別
    public ICallback callback; // 收到Response後的呼叫物件
    public long sendCommandTime; // 傳送時間
    public int command;
    public int packageNo; // 序號
    /**
     * Starts as an empty string rather than null, so toString prints nothing for it until it is
     * set.
     */
    public String checkCode = "";
    public String serverName; // 要經過的Servers
    public RequestInfo requestInfo; // 用於 Method GET
    public RawRequest rawRequest; // 用於 Method POST
    public String address; // Server IP或domain
    public int timeout;
    public ZipMode zipMode = ZipMode.NO_ZIP; // 壓縮方式，預設是不壓縮
    public EncryptMode encryptMode = EncryptMode.NO_ENCRYPT; // 是否加密，預設是無加密(明碼)

    public Command() {
    }

    /**
     * Prints only the routing, timing and sequence fields, in the form
     * "{serverName:x},{serverType:1},...". Token, password, address, callback and the request
     * objects are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("{serverName:")
                .append(serverName)
                .append("},")
                .append("{serverType:")
                .append(serverType)
                .append("},");
        sb.append("{sendCommandTime:")
                .append(sendCommandTime)
                .append("},");
        sb.append("{accountType:")
                .append(accountType)
                .append("},")
                .append("{priority:")
                .append(priority)
                .append("},");
        sb.append("{telegram:")
                .append(telegram)
                .append("},")
                .append("{command:")
                .append(command)
                .append("},");
        sb.append("{packageNo:")
                .append(packageNo)
                .append("},")
                .append("{checkCode:")
                .append(checkCode)
                .append("}");

        return sb.toString();
    }
}
