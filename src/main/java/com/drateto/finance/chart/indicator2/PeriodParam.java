/*
 * Holds one integer period setting with default 14 and a label looked up from properties. It
 * serialises the value as four bytes through ByteCodec.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

/**
 * a single integer parameter for period setting
 */
public class PeriodParam extends IndicatorSettings
{
	public String label;
	public int value;
	public int defaultValue=14;
	
	public PeriodParam() {
		properties.getProperty("VALUE_LIMIT_INT");
		label = properties.getProperty("VALUE_CYCLE");
		value = 14;
	}
	
	@Override
	public IndicatorSettings copy() {
		// The new instance gets its label and default from the constructor, so only value needs
		// copying.
		PeriodParam p = new PeriodParam();
		p.value = value;
		return p;
	}
	
	@Override
	public void resetDefaults() {
		value = defaultValue;
	}
	
	@Override
	public String getValueString(int i) {
		return String.valueOf(value);
	}
	
	@Override
	public byte[] toBytes() {
		// Four bytes at offset 0, read back by fromBytes.
		byte[] buf = new byte[4];
		ByteCodec.writeInt(buf, 0, value);
		return buf;
	}
	
	@Override
	public void fromBytes(byte[] buf) {
		value = ByteCodec.readInt(buf, 0);
	}

	@Override
	public int getParamCount() {
		return 1;
	}

	@Override
	public String getValueLabel(int i) {
		return label;
	}

	@Override
	public boolean isEditable(int i) {
		// Always reports the value as not editable, even though parseValue can still change it.
		return false;
	}

	@Override
	public boolean parseValue(int index, String text) {
		// Accepts only integers from 1 to 300 inclusive. Input such as "301" or "abc" returns
		// false and leaves value unchanged.
		boolean isValid=true;
		try {
			int v = Integer.parseInt(text);
			if(v>=1 && v<=300){
				value = v;
			}else{
				isValid=false;
			}
		}
		catch (Exception e) {
			isValid = false;
		}
		
		return isValid;
	}

	@Override
	public int getParamStep(int i) {
		return 1;
	}

	@Override
	public String[] getOptions(int i) {
		return null;
	}

	@Override
	public void setVisible(int index, boolean flag) {
	}

	@Override
	public boolean isVisible(int index) {
		return true;
	}
	
	
}
