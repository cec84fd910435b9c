/*
 * Stores six moving-average periods, each with an on/off flag, and converts them to and from a
 * 30-byte form. The defaults are 5, 10, 20, 60, 120 and 240, with only the first two enabled.
 * getParamCount reports 3, so callers that iterate by count see only the first three entries,
 * while copy, serialization and reset cover all six. Periods can be edited through parseValue and
 * switched on or off through setVisible.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

/**
 * 可設定週期的移動平均線參數
 */
public class MovingAverageParams extends IndicatorSettings {
	public boolean[] defaultEnabled = { true, true, false, false, false ,false };
	public int[] defaultPeriods = { 5, 10, 20,60 , 120, 240 };
	public String[] labels;
	public boolean[] enabled;
	public int[] periods;

	public MovingAverageParams() {
		String[] limits = {
				properties.getProperty("VALUE_LIMIT_INT"),
				properties.getProperty("VALUE_LIMIT_INT"),
				properties.getProperty("VALUE_LIMIT_INT"),
				properties.getProperty("VALUE_LIMIT_INT"),
				properties.getProperty("VALUE_LIMIT_INT"),
				properties.getProperty("VALUE_LIMIT_INT")
		};
		labels = new String[] {
					properties.getProperty("MA1"),
					properties.getProperty("MA2"),
					properties.getProperty("MA3"),
				properties.getProperty("VALUE_NUMBER_4"),
				properties.getProperty("VALUE_NUMBER_5"),
				properties.getProperty("VALUE_NUMBER_6")
			};
		enabled = new boolean[] { true, true, false, false, false ,false };
		periods = new int[] { 5, 10, 20 , 60,120, 240};
	}

	@Override
	public IndicatorSettings copy() {
		// The new instance starts from defaults and rebuilds its labels; then both the flag and
		// period arrays are copied across.
		MovingAverageParams other = new MovingAverageParams();
		System.arraycopy(enabled, 0, other.enabled, 0, enabled.length);
		System.arraycopy(periods, 0, other.periods, 0, periods.length);
		return other;
	}
	
	@Override
	public int getParamCount() {
		return 3;
	}

	@Override
	public boolean isVisible(int paramIndex) {
		return enabled[paramIndex];
	}

	@Override
	public String getValueString(int i) {
		return String.valueOf(periods[i]);
	}

	@Override
	public byte[] toBytes() {
		// Six flag bytes (1 or 0) at offsets 0 to 5, then six 4-byte periods from offset 6, so
		// period 2 sits at offset 14; 6 + 6*4 = 30.
		byte[] data = new byte[30];
		for (int i = 0; i < enabled.length; i++) {
			data[i] = (byte) (enabled[i] ? 1 : 0);
		}

		for (int i = 0; i < periods.length; i++) {
			ByteCodec.writeInt(data, enabled.length + i * 4, periods[i]);
		}

		return data;
	}

	@Override
	public void resetDefaults() {
		System.arraycopy(defaultEnabled, 0, enabled, 0, enabled.length);
		System.arraycopy(defaultPeriods, 0, periods, 0, periods.length);
	}

	@Override
	public void fromBytes(byte[] bytes) {
		for (int i = 0; i < enabled.length; i++) {
			// Only a byte equal to 1 counts as enabled; any other value reads as disabled.
			enabled[i] = (bytes[i] == 1);
		}

		for (int i = 0; i < periods.length; i++) {
			// Periods start right after the flag bytes, at offset 6.
			periods[i] = ByteCodec.readInt(bytes, enabled.length + i * 4);
		}
	}

	@Override
	public String getValueLabel(int paramIndex) {
		return labels[paramIndex];
	}

	@Override
	public boolean isEditable(int paramIndex) {
		return true;
	}

	@Override
	public void setVisible(int i, boolean visible) {
		// Sets the flag that isVisible returns for entry i.
		enabled[i] = visible;
	}

	@Override
	public boolean parseValue(int i, String value) {
		try {
			int num = Integer.parseInt(value);
			// Only 1 to 300 is stored; anything else, or unparsable text, returns false and keeps
			// the old period.
			if (num >= 1 && num <= 300) {
				periods[i] = Integer.parseInt(value);
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	@Override
	public int getParamStep(int i) {
		return 1;
	}

	@Override
	public String[] getOptions(int paramIndex) {
		return null;
	}

}
