package com.drateto.variable.object.smarttrend;

/**
 * Each flag is kept as an int and as a string. The int defaults to 0, which is also a valid code,
 * so a default item looks like real data.
 */
public class TrendTechItem {
    public int lsformulaFlag = 0;      //旗標 36碼 旗標：0：MA均線，1：報酬率線。(ugf)
    public String lsformulaFlagStr;      //旗標 36碼 旗標：0：MA均線，1：報酬率線。(ugf)
    public int flagStatus = 0;         //旗標 15秒 做多累積報酬率線旗標狀態(0: 下降, 1: 上升) (ugf)
    public String flagStatusStr; //旗標 15秒 做多累積報酬率線旗標狀態(0: 下降, 1: 上升) (ugf)
    public String value;         //數值  15秒 做多累積報酬率線數值 (ugf)
    public int typeName = 0;           //均線型態(1: 穩定 2: 威武 3: 蠢動) (ugf)
    public String typeNameStr;   //穩定、威武、蠢動   (ugf)
    public String result;         // 類股多空均線型態文字解釋(ugf)
}
