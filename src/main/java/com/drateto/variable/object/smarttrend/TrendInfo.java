package com.drateto.variable.object.smarttrend;

public class TrendInfo {
    public int cycleType = 0;         //同ugf 第36碼週期型態，0：日 1：週 2：月 3：季
    public String cycleTypeStr;  //同ugf 第36碼週期型態，0：日 1：週 2：月 3：季
    public String updateTime;         //類股多空更新時間hh:mm:ss (ugf)
    public String updateDate;         //類股多空更新日期 (ugf)
    public int lsValue = 0;                //類股多空值 (ugf)
    public String lsValueStr;     //類股多空值 (ugf)
    public int longNums = 0;               //類股多頭數 (ugf)
    public int shortNums = 0;            //類股空頭數 (ugf)
    /**
     * Null until assigned, so check it before looping over the history.
     */
    public TrendHistoryItem[] trendHistoryItems;
}
