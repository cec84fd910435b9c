/*
 * Holds four KDJ settings: three periods that default to 9, 3 and 3 and are limited to 1 to 300,
 * and a fourth value, default 0, that selects the J formula from two listed options. The values
 * round-trip through a buffer of four bytes each.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class KdjSettings extends IndicatorSettings {
	public int[] steps = { 1, 1, 1, 0 };
	public int[] defaults = { 9, 3, 3, 0 };

	public String[] labels = { properties.getProperty("VALUE_CYCLE"), properties.getProperty("RSVT"), properties.getProperty("KT"), properties.getProperty("VALUE_CALCULATE") };
	public int[] values = { 9, 3, 3, 0 };
	/**
	 * Only the fourth parameter has options; the three periods get empty arrays.
	 */
	public String[][] options = { {}, {}, {}, { "J=3K-2D", "J=3D-2K" } };

	public KdjSettings() {
		String[] limits = { properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), "" };
	}

	@Override
	public IndicatorSettings copy() {
		// Only the values are copied; the other arrays of the new instance come from its own
		// initializers.
		KdjSettings p = new KdjSettings();
		System.arraycopy(values, 0, p.values, 0, values.length);
		return p;
	}

	@Override
	public String[] getOptions(int param) {
		return options[param];
	}

	@Override
	public void resetDefaults() {
		System.arraycopy(defaults, 0, values, 0, values.length);
	}

	@Override
	public String getValueString(int param) {
		return String.valueOf(values[param]);
	}

	@Override
	public void setVisible(int param, boolean isVisible) {
	}

	@Override
	public int getParamCount() {
		return labels.length;
	}

	@Override
	public int getParamStep(int param) {
		return steps[param];
	}

	@Override
	public String getValueLabel(int param) {
		return labels[param];
	}

	@Override
	public boolean isVisible(int param) {
		return true;
	}

	@Override
	public byte[] toBytes() {
		// Four values at four bytes each give a 16-byte buffer.
		byte[] buffer = new byte[values.length * 4];

		for (int i = 0; i < values.length; i++)
			ByteCodec.writeInt(buffer, i * 4, values[i]);

		return buffer;
	}

	@Override
	public void fromBytes(byte[] data) {
		for (int i = 0; i < values.length; i++) {
			try {
				values[i] = ByteCodec.readInt(data, i * 4);
			}
			catch (ArrayIndexOutOfBoundsException e) {
				values[i] = defaults[3];
			}
		}
	}

	@Override
	public boolean parseValue(int param, String value) {
		try {
			int v = Integer.parseInt(value);
			// the calculation option (param 3) accepts any value
			if (1 <= v && v <= 300 || param == 3) {
				values[param] = v;
				return true;
			}
		}
		catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean isEditable(int param) {
		return false;
	}

}
