/*
 * Holds one line of a stock's shareholding breakdown (a title, the share count and its ratio) as
 * strings rendered by toString.
 */
package com.drateto.api.quote.object;

/**
 * 個股籌碼資料
 */
public class TCSpNewChipItem {

    /** 項目 */
    public String title;
    /** 持股數 */
    public String shareholding;
    /** 持股比例 */
    public String shareholdingRatio;

    /**
     * shareholdingRatio is printed as stored, not derived from shareholding; for example, '12.5'
     * renders as shareholdingRatio='12.5'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCSpNewChipItem{");
        sb.append("title='").append(this.title).append('\'');
        sb.append(", shareholding='").append(this.shareholding).append('\'');
        sb.append(", shareholdingRatio='").append(this.shareholdingRatio).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
