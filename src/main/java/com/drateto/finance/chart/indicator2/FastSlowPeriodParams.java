/*
 * Holds two integer periods, 13 and 26 by default, with localized labels, and converts them to and
 * from an 8-byte form. The values are always visible and not editable, use a step of 1 and offer
 * no option list.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

/**
 * 快慢週期
 */
public class FastSlowPeriodParams extends IndicatorSettings {
	/**
	 * resetDefaults copies from this array, and values is the array that gets edited.
	 */
	public int[] defaultValues = { 13, 26 };
	public String[] labels;
	public int[] values;

	public FastSlowPeriodParams() {
		String[] limits = {
			properties.getProperty("VALUE_LIMIT_INT"),
			properties.getProperty("VALUE_LIMIT_INT")
		};
		labels = new String[] {
				properties.getProperty("VALUE_NUMBER_1"),
				properties.getProperty("VALUE_NUMBER_2")
			};
		values = new int[] { 13, 26 };
	}

	@Override
	public IndicatorSettings copy() {
		// The new instance rebuilds its labels from properties, then only the two values are
		// copied across.
		FastSlowPeriodParams other = new FastSlowPeriodParams();
		System.arraycopy(values, 0, other.values, 0, values.length);
		return other;
	}

	@Override
	public boolean isVisible(int paramIndex) {
		return true;
	}

	@Override
	public String getValueString(int i) {
		return String.valueOf(values[i]);
	}

	@Override
	public byte[] toBytes() {
		// Fixed at 8 bytes: value 0 at offset 0 and value 1 at offset 4.
		byte[] data = new byte[8];
		for (int i = 0; i < values.length; i++) {
			ByteCodec.writeInt(data, i * 4, values[i]);
		}
		return data;
	}

	@Override
	public void resetDefaults() {
		System.arraycopy(defaultValues, 0, values, 0, values.length);
	}

	@Override
	public void fromBytes(byte[] bytes) {
		for (int i = 0; i < values.length; i ++) {
			// Overwrites both values in place with ints read from offsets 0 and 4.
			values[i] = ByteCodec.readInt(bytes, i * 4);
		}
	}

	@Override
	public String getValueLabel(int paramIndex) {
		return labels[paramIndex];
	}

	@Override
	public boolean isEditable(int paramIndex) {
		return false;
	}
	
	@Override
	public void setVisible(int i, boolean visible) {
		// ignore 
	}
	
	@Override
	public boolean parseValue(int i, String value) {
		try {
			int num = Integer.parseInt(value);
			// Only 1 to 300 is stored; out-of-range or unparsable text returns false and the old
			// value stays.
			if (num >= 1 && num <= 300) {
				values[i] = Integer.parseInt(value);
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

	@Override
	public int getParamCount() {
		return 2;
	}
}
