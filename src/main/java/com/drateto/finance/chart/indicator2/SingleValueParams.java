/*
 * Holds one integer setting, labelled from the VALUE_NUMBER message, given to EntryArrayParams as
 * a single SettingItem.
 */
package com.drateto.finance.chart.indicator2;

/**
 * 對應單一個int參數，此參數預設值為 12
 */
public class SingleValueParams extends EntryArrayParams {
    public SingleValueParams() {
        super(new IndicatorSettings.SettingItem[] {
        		new IndicatorSettings.SettingItem(1, messages.getProperty("VALUE_NUMBER"), 12, 12)
            }
        );
    }
}
