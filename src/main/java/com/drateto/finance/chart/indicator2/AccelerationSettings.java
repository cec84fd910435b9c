/*
 * Holds one float setting that starts at 0.02, is shown with two decimals, accepts typed values
 * only from 0.01 to 0.1, and is stored as the four bytes of its float bit pattern.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class AccelerationSettings extends IndicatorSettings{
	public int[] precisions = {2};
	public String[] labels ;
	public float value = 0.02f;
	
	/**
	 * Field initializers run in order, so this captures 0.02 once, and resetDefaults returns to it
	 * even after value has been changed.
	 */
	public float defaultValue = value;
	public float minValue = 0.01f; 
	public float maxValue = 0.1f;
	{
		String[] limits =  {properties.getProperty("VALUE_LIMIT_DOT")};
		labels = new String[]{properties.getProperty("QUICKEN_REASON")};
	}

	@Override
	public int getParamCount() {		
		return 1;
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
		// Only value is carried over; the new instance builds its own labels and bounds in its
		// initializers.
		AccelerationSettings p = new AccelerationSettings();
		p.value = this.value;
		return p;
	}

	@Override
	public void resetDefaults() {
		value = defaultValue;		
	}

	@Override
	public String getValueString(int param) {		
		return String.format("%.2f", value);
	}

	@Override
	public byte[] toBytes() {
		byte[] buff = new byte[4];
		// Writing the raw float bits lets fromBytes rebuild the exact same float, so 0.02f
		// round-trips unchanged.
		ByteCodec.writeInt(buff, 0, Float.floatToIntBits(value));
		return buff;
	}

	@Override
	public void setVisible(int param, boolean visible) {
		// do nothing
	}
	
	@Override
	public int getParamStep(int param) {		
		return precisions[param];
	}

	@Override
	public String getValueLabel(int param) {	
		return labels[param];
	}

	@Override
	public void fromBytes(byte[] buff) {
		// An 8-byte buffer keeps the float in its second four bytes; a buffer of any other length
		// is read from offset 0.
		if(buff.length==8){
			value = Float.intBitsToFloat(ByteCodec.readInt(buff, 4));
		}else
			value = Float.intBitsToFloat(ByteCodec.readInt(buff, 0));		
	}

	@Override
	public boolean parseValue(int param, String str) {
		try{
			float d = Float.parseFloat(str);
			// Text that fails to parse, or falls outside the range, leaves value unchanged and
			// returns false: "0.2" is rejected and "0.05" is accepted.
			if(minValue<=d && d<=maxValue){
				value = d;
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

}
