/*
 * Holds an indicator's editable parameters: one integer period (default 22) and two float values
 * (default 2.0 each), with localized labels loaded from the message properties. Parameters are
 * addressed by index 0 to 2, where 0 is the period and 1 and 2 map to values[0] and values[1].
 * parseValue checks text input against a range for each index, and toBytes and fromBytes store all
 * three as a 12-byte record.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.config.MessageProperties;

import java.util.Properties;

public class ParamSettings extends IndicatorSettings {
	
	public String[] labels;

	/**
	 * Step for each parameter index, in the same 0 to 2 order as labels.
	 */
	public int[] widths 	= 	{ 1, 2, 2 };
	public int period 		= 	22;
	public int defaultPeriod= 	22;
	public float[] values 	= 	{ 2f, 2f };
	public float[] defaultValues = { 2f, 2f };
	
	private Properties settings = MessageProperties.getMessages();
	
	public ParamSettings() {
		String[] formats = new String[] {
				settings.getProperty("VALUE_LIMIT_INT"), 
				settings.getProperty("VALUE_LIMIT_ZERO_TEN"), 
				settings.getProperty("VALUE_LIMIT_ZERO_TEN") 
		};
		
		labels = new String[]{ 
				settings.getProperty("VALUE_CYCLE"), 
				settings.getProperty("VALUE_UP"), 
				settings.getProperty("VALUE_DOWN") 
		};
	}
	
	@Override
	public int getParamCount() {
		return 3;
	}
	
	@Override
	public String getValueLabel(int param) {
		return labels[param];
	}
	
	@Override
	public String getValueString(int param) {
		if (param == 0)
			return String.valueOf(period);
		
		return String.format( "%.2f", values[param - 1] );
	}
	
	@Override
	public String[] getOptions(int param) {
		return null;
	}
	
	@Override
	public int getParamStep(int param) {
		return widths[param];
	}
	
	@Override
	public boolean isEditable(int param) {
		return false;
	}
	
	@Override
	public boolean isVisible(int param) {
		return true;
	}
	
	@Override
	public void setVisible(int param, boolean visible) {
	}
	
	@Override
	public boolean parseValue(int param, String text) {
		try {
			if (param == 0) {
				int v = Integer.parseInt(text);
				// Accepts 1 to 300 inclusive; anything outside that range or unparseable returns
				// false and leaves period as it was.
				if (1 <= v && v <= 300) period = v;
				else return false;
				return true;
			} else {
				float v = Float.parseFloat(text);
				// Both float values accept 0 to 10 inclusive, and a rejected value leaves the old
				// one in place.
				if (0 <= v && v <= 10) values[param - 1] = v;
				else return false;
				return true;
			}
		} catch (Exception e) {
		}
		
		return false;
	}
	
	@Override
	public void resetDefaults() {
		period = defaultPeriod;
		System.arraycopy(defaultValues, 0, values, 0, values.length);
	}
	
	@Override
	public IndicatorSettings copy() {
		// The new instance loads its own labels and defaults; only period and values are carried
		// over.
		ParamSettings params = new ParamSettings();
		params.period = period;
		System.arraycopy(values, 0, params.values, 0, values.length);
		return params;
	}
	
	@Override
	public byte[] toBytes() {
		// Layout is period at byte 0, then the raw float bits of values[0] at byte 4 and of
		// values[1] at byte 8.
		byte[] flags = new byte[ 4 * 3 ];
		ByteCodec.writeInt(flags, 4 * 0, period);
		ByteCodec.writeInt(flags, 4 * 1, Float.floatToIntBits( values[ 0 ] ));
		ByteCodec.writeInt(flags, 4 * 2, Float.floatToIntBits( values[ 1 ] ));
		
		return flags;
	}
	
	@Override
	public void fromBytes(byte[] flags) {
		// Reads the layout that toBytes writes, so the array must hold at least 12 bytes; values
		// come back without the range checks of parseValue.
		period = ByteCodec.readInt(flags, 4 * 0);
		values[ 0 ] = Float.intBitsToFloat( ByteCodec.readInt(flags, 4 * 1) );
		values[ 1 ] = Float.intBitsToFloat( ByteCodec.readInt(flags, 4 * 2) );
	}
}
