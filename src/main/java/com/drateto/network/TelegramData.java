/*
 * Holds one reply from a server: the parsed TcpHeader, raw content, JSON text, the package number,
 * and the callback that gets the reply. The socket callbacks write their error markers here, for
 * example "BRS JE" or "BRS TO". TcpHeader answers the echo, push-message and success checks from
 * its functionId, messageId and returnCode. RD2_ACK carries an acknowledgement's message id,
 * response bytes and code.
 */
package com.drateto.network;

import android.text.TextUtils;

//接收Server來的電文封包、解封包內容。
public class TelegramData {

    /**
     * Only message_id is set at construction; response stays null and code stays 0 until they are
     * assigned.
     */
    public static class RD2_ACK {
        public int message_id;
        public byte[] response;
        public int code;

        public RD2_ACK(int messageId) {
            message_id = messageId;
        }
    }

    /**
     * The fields are package-private, so only code in com.drateto.network can fill them; other
     * code reads them through the getters and checks.
     */
    public static class TcpHeader {
        int bodySize; // 傳送Body資料的長度
        int bodyOriginalSize;
        short serialNo;
        String functionId; // ex:request, echo, push
        String messageId;
        String encryptedMode; // 加密方式
        String zipMode; // 壓縮方式
        String branchId; // 分公司號碼
        String account; // 證券帳號
        String org;
        int version; // header version
        String returnCode;

        public String getMessageId() {
            return messageId;
        }

        public String getReturnCode() {
            return returnCode;
        }

        /**
         * A null or empty functionId is not an echo; only the exact string "E" counts.
         */
        public boolean isEcho() {
            if (TextUtils.isEmpty(functionId)) {
                return false;
            }

            return functionId.equals("E");
        }

        /**
         * Only a messageId of exactly "msg" marks a push message; null or empty gives false.
         */
        public boolean isPushMessage() {
            if (TextUtils.isEmpty(messageId)) {
                return false;
            }

            return messageId.equals("msg");
        }

        /**
         * A missing returnCode counts as success, as does "000"; "001", for example, gives false.
         */
        public boolean isSuccess() {
            return TextUtils.isEmpty(returnCode) || returnCode.equals("000");
        }

        public String toString() {
            StringBuffer sbTcpHeader = new StringBuffer();
            sbTcpHeader.append("{");
            sbTcpHeader.append("bodySize:").append(bodySize).append(",");
            sbTcpHeader.append("bodyOriginalSize:").append(bodyOriginalSize).append(",");
            sbTcpHeader.append("serialNo:").append(serialNo).append(",");
            sbTcpHeader.append("functionId:")
                    .append(functionId)
                    .append(",");
            sbTcpHeader.append("messageId:")
                    .append(messageId)
                    .append(",");
            sbTcpHeader.append("encryptedMode:")
                    .append(encryptedMode)
                    .append(",");
            sbTcpHeader.append("zipMode:")
                    .append(zipMode)
                    .append(",");
            sbTcpHeader.append("branchId:")
                    .append(branchId)
                    .append(",");
            sbTcpHeader.append("account:")
                    .append(account)
                    .append(",");
            sbTcpHeader.append("org:")
                    .append(org)
                    .append(",");
            sbTcpHeader.append("version:")
                    .append(version)
                    .append(",");
            sbTcpHeader.append("returnCode:")
                    .append(returnCode)
                    .append("}");
            return sbTcpHeader.toString();
        }
    }

    public int packageNo;
    public int peterCode; //Http Code
    public int gatewayCode; // gateway Code
    /**
     * Set by BraumSocketCallback to "BRS JE" when the JSON fails to parse, or to "BRS TO" on a
     * time-out.
     */
    public String braumSocketError; //braum Code
    public String mtfSocketError; //mtf Code
    public String telegram;
    public byte[] content;
    public String json;
    public Object reserved; // 儲存錯誤時多加的訊息
    public ICallback callback; // 收到Response後的呼叫物件
    public String bringBack;
    public TcpHeader tcpHeader; // 回應的訊息表頭
    public String message; // 回應的整體訊息
    public RD2_ACK ack;
    public String telegramID;

    public TelegramData() {
    }

    /**
     * Unlike TcpHeader.isSuccess, this throws NullPointerException when tcpHeader or its
     * returnCode is null, and an empty returnCode gives false.
     */
    public boolean isSuccess() {
        return tcpHeader.returnCode.equals("000");
    }
}
