/*
 * Stores one stock under a trading suspension: code, name, suspension time and resumption time,
 * all kept as text and formatted by toString.
 */
package com.drateto.api.quote.object;

/**
 * 暫停交易股票
 */
public class TCAKStkRemarkItem2 {

    /** 代號 */
    public String code;
    /** 名稱 */
    public String name;
    /** 暫停交易時間 */
    public String suspendTradingTime;
    /** 恢復交易時間 */
    public String resumeTradingTime;

    /**
     * The two times are printed as given. A null resumeTradingTime appears as
     * resumeTradingTime='null' in the output.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKStkRemarkItem2{");
        sb.append("code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", suspendTradingTime='").append(this.suspendTradingTime).append('\'');
        sb.append(", resumeTradingTime='").append(this.resumeTradingTime).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
