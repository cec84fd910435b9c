package com.drateto.variable.object.smarttrend;

public class TrendHistoryItem {
    /**
     * Counts default to 0 and serverNoData to false. Unless serverNoData is set, an unfilled item
     * looks like one with zero counts.
     */
    public int historyIndex = 0;
    public String updateTime;       //類股多空更新時間hh:mm:ss (ugf)
    public String updateDate;       //類股多空更新日期 (ugf)
    public int lsValue = 0;            //類股多空值 (ugf)
    public String lsValueStr; //類股多空值 (ugf)
    public int longNums = 0;             //類股多頭數 (ugf)
    public int shortNums = 0;          //類股空頭數 (ugf)
    public TrendTechItem[] trendTechItems;
    public boolean serverNoData = false;
}
