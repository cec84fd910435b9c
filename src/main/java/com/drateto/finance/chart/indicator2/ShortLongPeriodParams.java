/*
 * Holds two integer periods, 5 and 10 by default, with localized labels, and converts them to and
 * from an 8-byte form with one 4-byte int per value. The values are always visible and not
 * editable, use a step of 1 and offer no option list.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class ShortLongPeriodParams extends IndicatorSettings {

	public int[] defaultValues = { 5, 10 };
	public String[] labels;
	public int[] values;

	public ShortLongPeriodParams() {
		String[] limits = {
			properties.getProperty("VALUE_LIMIT_INT"),
			properties.getProperty("VALUE_LIMIT_INT")
		};
		labels = new String[] {
				properties.getProperty("VALUE_NUMBER_1"),
				properties.getProperty("VALUE_NUMBER_2")
			};
		values = new int[] { 5, 10 };
	}

	@Override
	public IndicatorSettings copy() {
		// The new instance rebuilds its labels from properties; only the two values are copied
		// across.
		ShortLongPeriodParams other = new ShortLongPeriodParams();
		System.arraycopy(values, 0, other.values, 0, values.length);
		return other;
	}

	@Override
	public String getValueString(int i) {
		return String.valueOf(values[i]);
	}

	@Override
	public byte[] toBytes() {
		// Value 0 goes at offset 0 and value 1 at offset 4.
		byte[] data = new byte[8];
		for (int i = 0; i < values.length; i++) {
			ByteCodec.writeInt(data, i * 4, values[i]);
		}
		return data;
	}

	@Override
	public void resetDefaults() {
		// Restores 5 and 10 in place, so existing references to values see the change.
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
	public boolean isVisible(int i) {
		return true;
	}
	
	@Override
	public boolean parseValue(int i, String value) {
		try {
			int num = Integer.parseInt(value);
			// Only 1 to 300 is stored; out-of-range or unparsable text returns false and keeps the
			// old value.
			if (num >= 1 && num <= 300) {
				values[i] = num;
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
