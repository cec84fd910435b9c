/*
 * Supplies EntryArrayParams with a single setting item, labelled by the VALUE_NUMBER_1 message,
 * whose last two numeric arguments are both 14.
 */
package com.drateto.finance.chart.indicator2;

public class DefaultParams extends EntryArrayParams{

	public DefaultParams() {
		super(new IndicatorSettings.SettingItem[]{new IndicatorSettings.SettingItem(1,
					messages.getProperty("VALUE_NUMBER_1"), 14, 14)});
		int[] defaults = {14};
		String[] types = {messages.getProperty("VALUE_LIMIT_INT")};
		String[] labels = {messages.getProperty("VALUE_NUMBER_1")};
		int[] values = {14};
	}	
	
}
