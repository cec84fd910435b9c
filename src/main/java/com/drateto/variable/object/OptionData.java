/*
 * Carries one option chain: every option STKItem keyed by code, a position-to-code map, call and
 * put items with their positions, and chain data such as strike prices, months and the chosen
 * underlying. Callers fill it through the setters, then look items up by code or by position.
 * Parcelable lets it pass between Android components; writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class OptionData implements Parcelable
{
	/**
	 * Stored by reference through setCallCodes and setPutCodes; no copy is made.
	 */
	private String []            mCallCodes;          //買權的商品代號
	private String []             mPutCodes;            //賣權的商品代號
	/**
	 * 選擇權 key為商品代號
	 */
	public LinkedHashMap<String, STKItem> optionList;
	/**
	 * 選擇權位置 key為選擇權的位置
	 */
	public LinkedHashMap<Integer, String> optionPosition;
	/**
	 * 買權 key為商品代號
	 */
	public LinkedHashMap<String, STKItem> optionCallList;
	/**
	 * 買權位置 key為商品代號
	 */
	public LinkedHashMap<String, Integer> optionCallPosition;
	/**
	 * 賣權 key為商品代號
	 */
	public LinkedHashMap<String, STKItem> optionPutList;
	/**
	 * 賣權位置 key為商品代號
	 */
	public LinkedHashMap<String, Integer> optionPutPosition;
	/**
	 * 履約價格
	 */
	public String[] exercisePriceList;
	/**
	 * 契約月份
	 */
	public String[] monthList;
	/**
	 * 當月
	 */
	public String    currentMonth;
	//股票代號
	public String    stkId;
	/**
	 * 總筆數
	 */
	private int           total;
	/**
	 * 每頁筆數
	 */
	private int           count;

	/**
	 * 手動選擇標的
	 */
	public STKItem target;

	/**
	 * catID travels through the parcel; beforeMatch does not, so a parceled copy has it false.
	 */
	public String catID;
	public boolean beforeMatch = false;

	/**
	 * Starts with six empty maps so lookups and puts work before any data arrives.
	 */
	public OptionData()
	{
		this.optionList = new LinkedHashMap<String, STKItem>();
		this.optionPosition = new LinkedHashMap<Integer, String>();
		this.optionCallList = new LinkedHashMap<String, STKItem>();
		this.optionCallPosition = new LinkedHashMap<String, Integer>();
		this.optionPutList = new LinkedHashMap<String, STKItem>();
		this.optionPutPosition = new LinkedHashMap<String, Integer>();
	}

	public String[] getCallCodes()
	{
		return mCallCodes;
	}

	public STKItem getCallDataByCode(String code)
	{
		return this.optionCallList.get(code);
	}

	/**
	 * Returns -1 for an unknown code; the containsKey check keeps a missing key from unboxing null
	 * into int, which would throw NullPointerException.
	 */
	public int getCallPositionByCode(String code)
	{
		if (this.optionCallPosition.containsKey(code))
		{
			return this.optionCallPosition.get(code);
		}
		else
		{
			return -1;
		}
	}

	public String getCatID()
	{
		return catID;
	}

	public int getCount()
	{
		return count;
	}

	public String getCurrentMonth()
	{
		return currentMonth;
	}

	public String[] getExercisePriceList()
	{
		return exercisePriceList;
	}

	public String[] getMonthList()
	{
		return monthList;
	}

	public STKItem getOptionById(String code)
	{
		return optionList.get(code);
	}

	/**
	 * The int is boxed to an Integer key; an unused position gives null.
	 */
	public String getOptionCodeByPosition(int position)
	{
		return optionPosition.get(position);
	}

	/**
	 * Returns the live map, so changes made by the caller show up here.
	 */
	public LinkedHashMap<String, STKItem> getOptionList()
	{
		return optionList;
	}

	public String[] getPutCodes()
	{
		return mPutCodes;
	}

	public STKItem getPutDataByCode(String code)
	{
		return this.optionPutList.get(code);
	}

	public int getPutPositionByCode(String code)
	{
		if (this.optionPutPosition.containsKey(code))
		{
			return this.optionPutPosition.get(code);
		}
		else
		{
			return -1;
		}
	}

	public String getSTKId()
	{
		return stkId;
	}

	public STKItem getTarget()
	{
		return target;
	}

	public int getTotal()
	{
		return total;
	}

	public void setCallCodes(String[] callCodes)
	{
		mCallCodes = callCodes;
	}

	/**
	 * Putting a code again replaces its item but keeps the code's original place in the
	 * LinkedHashMap order.
	 */
	public void setCallDataByCode(String code, STKItem item)
	{
		this.optionCallList.put(code, item);
	}

	public void setCallPositionByCode(String code, int id)
	{
		this.optionCallPosition.put(code, id);
	}

	public void setCatID(String catID)
	{
		this.catID = catID;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setCurrentMonth(String currentMonth)
	{
		this.currentMonth = currentMonth;
	}

	public void setExercisePriceList(String[] exercisePriceList)
	{
		this.exercisePriceList = exercisePriceList;
	}

	public void setMonthList(String[] monthList)
	{
		this.monthList = monthList;
	}

	public void setOptionById(String code, STKItem item)
	{
		optionList.put(code, item);
	}

	/**
	 * Replaces the map reference; later setOptionById calls write into the new map.
	 */
	public void setOptionList(LinkedHashMap<String, STKItem> optionList)
	{
		this.optionList = optionList;
	}

	public void setOptionPosition(int position, String code)
	{
		optionPosition.put(position, code);
	}

	public void setPutCodes(String[] putCodes)
	{
		mPutCodes = putCodes;
	}

	public void setPutDataByCode(String code, STKItem item)
	{
		this.optionPutList.put(code, item);
	}

	public void setPutPositionByCode(String code, int id)
	{
		this.optionPutPosition.put(code, id);
	}

	public void setSTKId(String stkId)
	{
		this.stkId = stkId;
	}

	public void setTarget(STKItem target)
	{
		this.target = target;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	/**
	 * Debug text with one field per line; it calls toString on the six maps directly, so they must
	 * be non-null.
	 */
	@Override
	public String toString()
	{
		return "OptionData{" +
			"\n" +
			", optionList=" + optionList.toString() +
			'\n' +
			", optionPosition=" + optionPosition.toString() +
			'\n' +
			", optionCallList=" + optionCallList.toString() +
			'\n' +
			", optionCallPosition=" + optionCallPosition.toString() +
			'\n' +
			", optionPutList=" + optionPutList.toString() +
			'\n' +
			", optionPutPosition=" + optionPutPosition.toString() +
			'\n' +
			", exercisePriceList=" + Arrays.toString(exercisePriceList) +
			'\n' +
			", monthList=" + Arrays.toString(monthList) +
			'\n' +
			", currentMonth='" + currentMonth + '\'' +
			'\n' +
			", total=" + total +
			'\n' +
			", count=" + count +
			'\n' +
			", target=" + target +
			'\n' +
			", catID='" + catID + '\'' +
			'\n' +
			", mCallCodes=" + Arrays.toString(mCallCodes) +
			'\n' +
			", mPutCodes=" + Arrays.toString(mPutCodes) +
			'\n' +
			", beforeMatch=" + beforeMatch +
			'\n' +
			'}';
	}

	/**
	 * Rebuilds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<OptionData> CREATOR = new Parcelable.Creator<OptionData> () {

		@Override
		public OptionData createFromParcel(Parcel in) {
			return new OptionData(in);
		}

		@Override
		public OptionData[] newArray(int size) {
			return new OptionData[size];
		}
	};


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Each map goes out as its size, then one key and value per entry in insertion order, so
		// the reader knows how many pairs to take.
		dest.writeInt(optionList.size());
		for (Map.Entry<String, STKItem> entry : optionList.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
		dest.writeInt(optionPosition.size());
		for (Map.Entry<Integer, String> entry : optionPosition.entrySet())
		{
			// optionPosition is the only map with an int key and a String value, so its pair is
			// written int first.
			dest.writeInt(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeInt(optionCallList.size());
		for (Map.Entry<String, STKItem> entry : optionCallList.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
		dest.writeInt(optionCallPosition.size());
		for (Map.Entry<String, Integer> entry : optionCallPosition.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeInt(entry.getValue());
		}
		dest.writeInt(optionPutList.size());
		for (Map.Entry<String, STKItem> entry : optionPutList.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
		dest.writeInt(optionPutPosition.size());
		for (Map.Entry<String, Integer> entry : optionPutPosition.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeInt(entry.getValue());
		}
		// After the six maps come only target and catID; the price and month arrays, current
		// month, stock id, counts and code arrays are not written, so an unparceled copy holds
		// null or 0 for them.
		dest.writeParcelable(target, flags);
		dest.writeString(catID);
	}

	/**
	 * Mirrors writeToParcel step by step; e.g. optionList {"A"→a, "B"→b} goes out as 2, "A", a,
	 * "B", b and comes back with A still before B.
	 */
	public OptionData(Parcel in) {
		this.optionList = new LinkedHashMap<String, STKItem>();
		this.optionPosition = new LinkedHashMap<Integer, String>();
		this.optionCallList = new LinkedHashMap<String, STKItem>();
		this.optionCallPosition = new LinkedHashMap<String, Integer>();
		this.optionPutList = new LinkedHashMap<String, STKItem>();
		this.optionPutPosition = new LinkedHashMap<String, Integer>();
		int size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			String key = in.readString();
			// STKItem's class loader is passed so readParcelable can find the STKItem class when
			// rebuilding each item.
			STKItem item = in.readParcelable(STKItem.class.getClassLoader());
			optionList.put(key, item);
		}
		size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			int key = in.readInt();
			String item = in.readString();
			optionPosition.put(key, item);
		}
		size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			String key = in.readString();
			STKItem item = in.readParcelable(STKItem.class.getClassLoader());
			optionCallList.put(key, item);
		}
		size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			String key = in.readString();
			int item = in.readInt();
			optionCallPosition.put(key, item);
		}
		size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			String key = in.readString();
			STKItem item = in.readParcelable(STKItem.class.getClassLoader());
			optionPutList.put(key, item);
		}
		size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			String key = in.readString();
			int item = in.readInt();
			optionPutPosition.put(key, item);
		}
		// target may be null, since writeParcelable and readParcelable carry a null value through.
		target = in.readParcelable(STKItem.class.getClassLoader());
		catID = in.readString();
	}
}
