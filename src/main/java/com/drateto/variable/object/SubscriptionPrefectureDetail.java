package com.drateto.variable.object;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Detail rows of one offering. Row i pairs with allKey[i] (public subscription, 11 rows) or
 * allKeyAuction[i] (auction, 20 rows): the key is the alert function id of the row, or
 * funcionIdEmpty for a row that takes no alert. terms holds, per key, whether its alert is on.
 */
public class SubscriptionPrefectureDetail {
    public static String[] allKey = {
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 承銷價
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 競拍參考價
            SubscriptionPrefectureAlertDetail.funcionId35,      // 公開申購抽籤日期
            SubscriptionPrefectureAlertDetail.funcionId36,      // 公開申購開始日
            SubscriptionPrefectureAlertDetail.funcionId37,      // 公開申購截止日
            SubscriptionPrefectureAlertDetail.funcionId38,      // 公開申購繳款日期
            SubscriptionPrefectureAlertDetail.funcionId39,      // 競拍申購開始日
            SubscriptionPrefectureAlertDetail.funcionId40,      // 競拍申購截止日
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 禁止融資補僨
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 撥券前之市場
            SubscriptionPrefectureAlertDetail.funcionIdEmpty    // 發行單位
    };

    public static String[] allKeyAuction = {
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 承銷價格
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 最小得標單位
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 最大得標單位
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 申購類別
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 競拍押標金
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 股務代理機構承銷經辦承銷股數配合款
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 受託機構收件費
            SubscriptionPrefectureAlertDetail.funcionId42,      // 公開申購抽籤日期
            SubscriptionPrefectureAlertDetail.funcionId43,      // 公開申購開始繳款日期
            SubscriptionPrefectureAlertDetail.funcionId44,      // 公開申購截止日期的申購專戶隔日
            SubscriptionPrefectureAlertDetail.funcionId45,      // 公開申購繳款日期
            SubscriptionPrefectureAlertDetail.funcionId46,      // 競拍申購開始日期
            SubscriptionPrefectureAlertDetail.funcionId47,      // 競拍經辦證券商申購截止日期
            SubscriptionPrefectureAlertDetail.funcionId48,      // 競拍出席及競拍日期
            SubscriptionPrefectureAlertDetail.funcionId49,      // 競拍開標日期
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 最低領標價格
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 最高領標價格
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 有效證券經紀商領標價格
            SubscriptionPrefectureAlertDetail.funcionIdEmpty,   // 撥券前之市場
            SubscriptionPrefectureAlertDetail.funcionIdEmpty    // 發行單位
    };

    public int totalColumn;
    public ArrayList<SubscriptionPrefectureItemRowData> rowData;
    public Bundle terms;

    @Override
    public String toString() {
        return "SubscriptionPrefectureDetail{" +
                "totalColumn=" + totalColumn +
                ", rowData=" + rowData +
                ", terms=" + terms +
                '}';
    }
}
