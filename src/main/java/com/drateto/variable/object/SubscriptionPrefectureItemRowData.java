package com.drateto.variable.object;

/**
 * One row of an offering's detail: text, the alert function id of the row and whether it can carry
 * an alert.
 */
public class SubscriptionPrefectureItemRowData {
    public String content;
    public String functionId;
    public boolean hasAlertIcon;

    @Override
    public String toString() {
        return "SubscriptionPrefectureItemRowData{" +
                "content='" + content + '\'' +
                ", functionId='" + functionId + '\'' +
                ", hasAlertIcon=" + hasAlertIcon +
                '}';
    }
}
