/*
 * Represents one shareholder-meeting notice as text: date, stock code and name, meeting type,
 * location, phone and a director re-election flag. toString renders all of these fields.
 */
package com.drateto.api.quote.object;

/**
 * 股東會資料
 */
public class TCAKShrMtgItem {

    /** 日期 */
    public String date;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 股東大會類別 */
    public String type;
    /** 股東大會地點 */
    public String location;
    /** 股東大會電話 */
    public String phone;
    /** 董監改選 */
    public String directorsRelection;

    /**
     * Keys follow the field spelling, so the output contains directorsRelection exactly as
     * written. Unset fields print as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKShrMtgItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", location='").append(this.location).append('\'');
        sb.append(", phone='").append(this.phone).append('\'');
        sb.append(", directorsRelection='").append(this.directorsRelection).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
