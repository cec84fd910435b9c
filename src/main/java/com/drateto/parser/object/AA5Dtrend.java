package com.drateto.parser.object;

import com.drateto.api.quote.response.BaseResponse;

/**
 * Five-day trend (AA5Dtrend) read with Gson: return code (rc), reference close, trade days, time
 * ranges and the ticks.
 */
public class AA5Dtrend extends BaseResponse {
    public String close;
    public String td5;
    public String tt5;
    public AA5DtrendItem[] tick;

    @Override
    public String toString() {
        return "AA5Dtrend{" +
                "rc='" + rc + '\'' +
                ", close='" + close + '\'' +
                ", td5='" + td5 + '\'' +
                ", tt5='" + tt5 + '\'' +
                ", tick=" + java.util.Arrays.toString(tick) +
                '}';
    }
}
