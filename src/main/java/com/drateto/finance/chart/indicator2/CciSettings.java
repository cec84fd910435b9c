/*
 * Holds three integer settings, each with a label, a step of 1 and defaults of 9, 3 and 3. They
 * convert to and from a 12-byte buffer with four bytes per value.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class CciSettings extends IndicatorSettings {
	public int[] steps = { 1, 1, 1 };
	public int[] defaults = { 9, 3, 3 };

	public String[] labels = { properties.getProperty("VALUE_CYCLE"), properties.getProperty("RSVT"), properties.getProperty("KT") };
	public int[] values = { 9, 3, 3 };

	public CciSettings() {
		String[] limits = { properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), "" };
	}

	@Override
	public IndicatorSettings copy() {
		// The copy shares no array with this object: only the values are carried over, and
		// everything else comes from the new instance's own initializers.
		CciSettings p = new CciSettings();
		System.arraycopy(values, 0, p.values, 0, values.length);
		return p;
	}

	@Override
	public String[] getOptions(int param) {
		return null;
	}

	@Override
	public byte[] toBytes() {
		byte[] buffer = new byte[values.length * 4];

		for (int i = 0; i < values.length; i++)
			ByteCodec.writeInt(buffer, i * 4, values[i]);

		return buffer;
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
	public void fromBytes(byte[] data) {
		for (int i = 0; i < values.length; i++) {
			try {
				// If reading slot i throws ArrayIndexOutOfBoundsException, only that value falls
				// back to its default, and the other slots are still read.
				values[i] = ByteCodec.readInt(data, i * 4);
			}
			catch (ArrayIndexOutOfBoundsException e) {
				values[i] = defaults[i];
			}
		}
	}

	@Override
	public boolean parseValue(int param, String value) {
		try {
			int v = Integer.parseInt(value);
			// Only whole numbers from 1 to 300 are stored; anything else, including text that is
			// not a number, returns false and keeps the old value.
			if (1 <= v && v <= 300) {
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
