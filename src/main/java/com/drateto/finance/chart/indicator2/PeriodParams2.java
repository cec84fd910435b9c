package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

/**
 * 對應兩個int參數，預設值為 12 和 24
 */
public class PeriodParams2 extends IndicatorSettings {
	public int[] periods;		//預設值
	public String[] labels;
	public int[] values;		//數值

	/**
	 * 建構子
	 */
    public PeriodParams2() {
    	// periods holds the defaults and values holds the current settings; both have two entries
    	// in the same order.
    	periods = new int[] {12, 24};
        
        String[] labelValueLimits = {properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT")};
        labels = new String[] {properties.getProperty("VALUE_NUMBER_1"), properties.getProperty("VALUE_NUMBER_2")};
		values = new int[] {12, 24};
    }
    
	/**
	 * 建立指標參數設定項目的複本。
	 * @return 指標參數設定項目的複本。
	 */
	public IndicatorSettings copy() {
    	PeriodParams2 p = new PeriodParams2();
		// Only values is copied; periods and labels come fresh from the constructor.
		System.arraycopy(values, 0, p.values, 0, values.length);
		return p;
	}

	/**
	 * 將數值恢復為預設值。
	 */
	public void resetDefaults() {
		// Restores both entries from periods; relies on both arrays having the same length.
		System.arraycopy(periods, 0, values, 0, values.length);
	}
	
	/**
	 * 取得指定項目的數值文字。
	 * @param index 數值索引。
	 * @return 格式化後的數值文字。
	 */
	public String getValueString(int index) {
		return String.valueOf(values[index]);
	}
	
	/**
	 * 將此設定項目轉成位元陣列。
	 * @return 代表此設定項目的位元陣列。
	 */
	public byte[] toBytes() {
        // Two 4-byte ints at offsets 0 and 4. The fixed size of 8 matches the two entries in
        // values.
        byte[] bytes = new byte[8];
        for (int i = 0; i < values.length; i++) {
        	ByteCodec.writeInt(bytes, i * 4, values[i]);
        }
        return bytes;
	}	

	/**
	 * 由位元陣列設定此設定項目。
	 * @param bytes 代表此設定項目的位元陣列。
	 */
	public void fromBytes(byte[] bytes) {
        // Expects at least 8 bytes, read at the same offsets as toBytes.
        for (int i = 0; i < values.length; i++) {
        	values[i] = ByteCodec.readInt(bytes, i * 4);
        }
	}
	
	/**
     * 指示各個設定項目是否有顯示。
     * @param index 項目索引。
     * @return 若此項目有顯示則為 true，否則為 false。
     */
	public boolean isVisible(int index) {
		return true;
	}
	
	/**
     * 設定指定項目是否有顯示。
     * @param index 項目索引。
     * @param visible 若此項目有顯示則為 true，否則為 false。
     */
    public void setVisible(int index, boolean visible) {		
    }

    /**
     * 取得設定項目數量。
     * @return 設定項目數量。
     */
    public int getParamCount() {
        return 2;
    }

    /**
     * 取得指定設定項目的標籤。
     * @param index 設定項目索引。
     * @return 指定設定項目的標籤。
     */
    public String getValueLabel(int index) {
        return labels[index];
    }
    
    /**
     * 指示各個設定項目是否可以編輯。
     * @param index 項目索引。
     * @return 若此項目可以編輯則為 true，否則為 false。
     */
    public boolean isEditable(int index) {
    	// Neither entry can be edited.
    	return false;
    	
    }
    
    /**
     * 取得指定項目可接受的各個選項。
     * @param index 項目索引。
     * @return 選項字串陣列。
     */
    public String[] getOptions(int index) {
        return null;
        
    }

    /**
     * 取得指定項目的調整間距。
     * @param index 項目索引。
     * @return 調整間距。
     */
    public int getParamStep(int index) {
        return 1;
    }

    /**
     * 解析數值文字並設定到指定項目，數值須介於 1 到 300。
     * @param index 項目索引。
     * @param s 數值文字。
     * @return 若設定成功則為 true，否則為 false。
     */
    public boolean parseValue(int index, String s) {
        try {
            int iValue = Integer.parseInt(s);
            // Accepts 1 to 300 inclusive. A bad number, a value out of range or an index outside
            // 0..1 leaves values unchanged and returns false, since every exception is caught.
            if (1 <= iValue && iValue <= 300) {
                values[index] = iValue;
                return true;
            }
        }
        catch(Exception e) { }
        
        return false;
    }
}
