/*
 * Orders WarrantItem rows by one column chosen at construction, as used by
 * WarrantList.sortWarrantData. compare picks getters from the column key in a switch. It compares
 * plain text fields with String.compareTo and numeric text through compareValues, then flips the
 * sign for DESCENDENT. Column and direction are fixed per instance, so each sort builds its own
 * comparator.
 */
package com.drateto.api.quote;

import java.util.Comparator;

public class WarrantDataComparator implements Comparator<WarrantItem>
{
	public static final int ASCENDENT = 0; // 遞增
	public static final int DESCENDENT = 1; // 遞減
	/**
	 * Column key from the WarrantItem KEY_ constants. A key with no case makes every pair compare
	 * equal, so a stable sort leaves the order unchanged.
	 */
	private int sortColumn;
	/**
	 * Only DESCENDENT reverses; any other value, ASCENDENT included, sorts ascending.
	 */
	private int reverse;

	public WarrantDataComparator(int column, int sortMethod)
	{
		this.sortColumn = column;	
		this.reverse = sortMethod;
	}

	/**
	 * Parses both strings as floats and returns 1, -1 or 0. Null or "--" becomes Float.MIN_VALUE,
	 * the smallest positive float, so a missing value sorts after zero and negatives and before
	 * positives: "-0.3" against "--" gives -1, and "1.5" against "--" gives 1. Other non-numeric
	 * text makes Float.parseFloat throw NumberFormatException.
	 */
	private int compareValues(String str1, String str2)
	{
		float v1 = 0, v2 = 0;
		if ((str1 != null) && (!str1.equals("--")))
			v1 = Float.parseFloat(str1);
		else 
			v1 = Float.MIN_VALUE;
		
		
		if ((str2 != null) && (!str2.equals("--")))
			v2 = Float.parseFloat(str2);
		else 
			v2 = Float.MIN_VALUE;
		
		if (v1 > v2)
			return 1;
		else if (v1 < v2)
			return -1;
		else
			return 0;
	}
	
	@Override
	public int compare(WarrantItem object1, WarrantItem object2)
	{
		int result = 0;
		// This rejects only null rows; a null text field inside a row still throws
		// NullPointerException from String.compareTo.
		if ((object1 == null) || (object2 == null))
			throw new NullPointerException("One of the compare object is null");		

		switch (sortColumn)
		{
		case WarrantItem.KEY_TYPE: // 類型
			result = object1.getmDelar().compareTo(object2.getmDelar());
			break;
		case WarrantItem.KEY_PRICE_NOW: // 成交
			result = object1.getmType().compareTo(object2.getmType());
			break;
		case WarrantItem.KEY_UP_DOWN: // 漲跌
			result = compareValues(object1.getmPriceNow(), object2.getmPriceNow());
			break;
		case WarrantItem.KEY_BUY: // 買進
			result = compareValues(object1.getmUpDown(), object2.getmUpDown());
			break;
		case WarrantItem.KEY_SELL: // 賣出
			result = compareValues(object1.getmBuy(), object2.getmBuy());
			break;
		case WarrantItem.KEY_WHOLE: // 總量
			result = compareValues(object1.getmSell(), object2.getmSell());
			break;
		case WarrantItem.KEY_PRODUCT_NAME: // 標的
			result = compareValues(object1.getmWhole(), object2.getmWhole());
			break;
		case WarrantItem.KEY_PRODUCT_PRICE_NOW: // 標的價
			result = object1.getmProductName().compareTo(object2.getmProductName());
			break;
		case WarrantItem.KEY_PRODUCT_UP_DOWN: // 標的-漲跌
			result = compareValues(object1.getmProductPriceNow(), object2.getmProductPriceNow());
			break;
		case WarrantItem.KEY_PRICE_OF_CONTRACT: // 履約價
			result = compareValues(object1.getProductUpDown(), object2.getProductUpDown());
			break;
		case WarrantItem.KEY_USE: // 行使比
			result = compareValues(object1.getmPriceforContract(), object2.getmPriceforContract());
			break;
		case WarrantItem.KEY_INOUTSIDE: // 價內外
			result = compareValues(object1.getmUse(), object2.getmUse());
			break;
		case WarrantItem.KEY_EFFECT:
		{// 有效槓桿
			// 先比較 "%" 前的數值，相同時再比較 "%" 之後的文字; 沒有 "%" 的文字當作 "--", 整段文字用來比較
			int percentIndex1 = object1.getmInOutSide().indexOf("%");
			// Both rows need a non-null mInOutSide, since indexOf is called on it directly.
			int percentIndex2 = object2.getmInOutSide().indexOf("%");
			String value1 = percentIndex1 < 0 ? "--" : object1.getmInOutSide().substring(0, percentIndex1);
			// Without "%", the index is -1, so substring(0) keeps the whole text as the suffix;
			// "12.5%x" splits into value "12.5" and suffix "x".
			String suffix1 = object1.getmInOutSide().substring(percentIndex1 + 1);
			String value2 = percentIndex2 < 0 ? "--" : object2.getmInOutSide().substring(0, percentIndex2);
			String suffix2 = object2.getmInOutSide().substring(percentIndex2 + 1);

			result = compareValues(value1, value2);
			// Two rows without "%" both map to "--" and tie here, so their full texts decide.
			if (result == 0)
			{
				result = suffix1.compareTo(suffix2);
			}
			break;				
		}
		case WarrantItem.KEY_IV: // IV
			result = compareValues(object1.getmEffect(), object2.getmEffect());
			break;
		case WarrantItem.KEY_FINAL_DAY: // 最後交易日
			result = compareValues(object1.getmIV(), object2.getmIV());
			break;
		case WarrantItem.KEY_LEFT_DAY: // 剩餘日
			result = object1.getmFinalDay().compareTo(object2.getmFinalDay());
			break;
		case WarrantItem.KEY_LIMIT: // 限制價格
			result = compareValues(object1.getmLeftDay(), object2.getmLeftDay());
			break;
		case WarrantItem.KEY_WARRANT_NAME:
			result = object1.getmLimit().compareTo(object2.getmLimit());
			break;
		default:
			result = 0;
			break;
		}
		// Negation comes last and covers every case at once, so ties stay 0 in both directions.
		if (reverse == DESCENDENT)
			return result * -1;
		return result;
	}


}
