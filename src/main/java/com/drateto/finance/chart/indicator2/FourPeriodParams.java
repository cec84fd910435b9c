/*
 * Passes EntryArrayParams four entries labelled by the VALUE_NUMBER_1 to VALUE_NUMBER_4 messages,
 * carrying 3, 6, 12 and 24.
 */
package com.drateto.finance.chart.indicator2;

public class FourPeriodParams extends EntryArrayParams {

	public FourPeriodParams() {
		super(new SettingItem[] { 
				new SettingItem(1, messages.getProperty("VALUE_NUMBER_1"), 3, 3),
				new SettingItem(1, messages.getProperty("VALUE_NUMBER_2"), 6, 6),
				new SettingItem(1, messages.getProperty("VALUE_NUMBER_3"), 12, 12),
				new SettingItem(1, messages.getProperty("VALUE_NUMBER_4"), 24, 24) });
	}
}
