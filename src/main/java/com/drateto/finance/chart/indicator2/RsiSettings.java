/*
 * Holds two integer period settings, starting at 5 and 10, that accept typed values only from 1 to
 * 300. They are stored as two 4-byte integers in an 8-byte buffer.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

/**
 * RSI parameters<br>
 * Value range: 1 ~ 300 (positive integer)<br>
 */
public class RsiSettings extends IndicatorSettings{
	public String[] labels;
	public int[] defaultValues = {5,10};
	public int[] values ;
	{
		String[] limits = {properties.getProperty("VALUE_LIMIT_INT"),properties.getProperty("VALUE_LIMIT_INT")};
		labels = new String[]{properties.getProperty("RSI1"), properties.getProperty("RSI2")};
		// The instance gets its own array, separate from defaultValues, so copy and resetDefaults
		// write into it without changing the defaults.
		values = new int[]{5, 10};
	}
	
	@Override
	public int getParamCount() {		
		return 2;
	}

	@Override
	public boolean isVisible(int param) {		
		return true;
	}
		
	@Override
	public boolean isEditable(int i) {		
		return false;
	}

	@Override
	public IndicatorSettings copy() {		
		RsiSettings newParams = new RsiSettings();
		System.arraycopy(values, 0, newParams.values, 0, this.values.length);
		return newParams;
	}

	@Override
	public void resetDefaults() {		
		// Copies element by element, so values keeps its identity while returning to 5 and 10.
		System.arraycopy(defaultValues, 0, values, 0, this.values.length);
	}

	@Override
	public String getValueString(int param) {		
		return String.valueOf(values[param]);
	}

	@Override
	public byte[] toBytes() {
		byte[] buff = new byte[8];
		for(int i=0 ; i<values.length ; i++){
			// The first value goes to bytes 0-3 and the second to bytes 4-7, the layout fromBytes
			// reads back.
			ByteCodec.writeInt(buff, i*4, values[i]);
		}
		return buff;
	}

	@Override
	public void fromBytes(byte[] buff) {
		for(int i=0 ; i<values.length ; i++){
			// Reads back the ints at offsets 0 and 4, in the order toBytes wrote them.
			values[i] = ByteCodec.readInt(buff, i*4);
		}		
	}

	@Override
	public void setVisible(int param, boolean visible) {
		
	}

	@Override
	public String getValueLabel(int param) {
		return labels[param];		
	}

	@Override
	public boolean parseValue(int param, String str) {
		try{
		    int d = Integer.parseInt(str);
			// "0" and "301" are rejected, while "300" is accepted. Non-integer text such as "12.5"
			// throws NumberFormatException, which is caught, and false is returned with values
			// unchanged.
			if(1<=d && d<=300){
				values[param] = d;
				return true;
			}
		}catch (Exception e){
			
		}
		return false;
	}

	@Override
	public String[] getOptions(int param) {
		return null;
	}

	@Override
	public int getParamStep(int param) {		
		return 1;
	}
}
