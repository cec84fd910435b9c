/*
 * Exposes an array of SettingItem objects as indicator settings. Each item's max field holds its
 * current value and its min field is the fallback default. Reading, formatting, serializing and
 * parsing all go through max, so a value set by parseValue shows up in getValueString and toBytes.
 * Items are always visible and are reported as not editable, and the parameter count equals the
 * array length.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.config.MessageProperties;

import java.util.Properties;

public class EntryArrayParams extends IndicatorSettings {
	/**
	 * Message table shared by every instance, loaded once when the class initializes.
	 */
	protected static Properties messages = MessageProperties.getMessages();
	
	public EntryArrayParams(SettingItem[] parameters) {
		this.parameters = parameters;
	}

	@Override
	public IndicatorSettings copy() {
		IndicatorSettings other = null;
		if (this.getClass() == EntryArrayParams.class) {
			// The exact class is copied with a cloned array; the clone is shallow, so both copies
			// still share the same SettingItem objects.
			return new EntryArrayParams(parameters.clone());
		}
		try {
			// Subclasses require a no-argument constructor on the runtime class; otherwise the exception is
			// printed and null returned. The arraycopy copies item references, so both instances
			// share the same SettingItem objects.
			other = (IndicatorSettings) this.getClass().newInstance();
			System.arraycopy(parameters, 0, other.parameters, 0, parameters.length);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return other;
	}

	@Override
	public boolean isVisible(int paramIndex) {
		return true;
	}

	@Override
	public String getValueString(int i) {
		return String.valueOf(parameters[i].max);
	}

	@Override
	public byte[] toBytes() {
		// Four bytes per item in array order; for example, three items give a 12-byte array with
		// item 2 at offset 8.
		byte[] data = new byte[parameters.length * 4];
		for (int i = 0; i < parameters.length; i++) {
			ByteCodec.writeInt(data, i * 4, parameters[i].max);
		}
		return data;
	}

	@Override
	public void resetDefaults() {
		for(int i=0;i<parameters.length;i++){
			// An item's default is its min value.
			parameters[i].max = parameters[i].min;
		}
	}

	@Override
	public void fromBytes(byte[] bytes) {
		for (int i = 0; i < parameters.length; i ++) {
			try{
				// If reading fails, for example because the array is too short for this item, only
				// that item falls back to min; items already read keep their decoded values.
				parameters[i].max = ByteCodec.readInt(bytes, i * 4);
			}catch(Exception e){
				parameters[i].max = parameters[i].min ; 
			}
			
		}
	}

	@Override
	public String getValueLabel(int paramIndex) {
		return parameters[paramIndex].label;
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
			// Only whole numbers from 1 to 300 inclusive are stored; out-of-range or unparsable
			// text returns false and leaves the item unchanged.
			if (num >= 1 && num <= 300) {
				parameters[i].max = num;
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
		// The step size is taken from the item's type field.
		return parameters[i].type;
	}
	
	@Override
	public String[] getOptions(int paramIndex) {
		return parameters[paramIndex].options;
	}

	@Override
	public int getParamCount() {
		return parameters.length;
	}
}
