/*
 * Wraps a raw Vector that can hold both WarrantItem and Warrant objects, since add accepts either.
 * Each per-index getter casts its element to the one type it reads from. Each List method reads
 * the size once and calls that getter for every index into a new array. sortWarrantData reorders
 * the vector in place with WarrantDataComparator. getWarrantListAtIndex and clone build new lists
 * that hold the same element objects.
 */
package com.drateto.api.quote;

import java.util.Collections;
import java.util.Vector;

/**
 * <B>WarrantList</B> 為 WarrantItem 的集合，可透過對應的方法取得參數
 * ，例如 getProductCodeAtIndex(int) 取得指特定 index 資料， getSize() 取得總資料量等。
 * <P>
 * 使用 getWarrantListAtIndex(int, int) 將可取得獨立的 WarrantList 片段。
 */
public class WarrantList
{
	/**
	 * Raw Vector, so element types are checked only by the casts in the getters; clone replaces it
	 * wholesale on the copy.
	 */
	private Vector items = new Vector();

	public void add(Warrant warrant)
	{
		items.add(warrant);
	}

	public void add(WarrantItem item)
	{
		this.items.add(item);
	}

	/**
	 * Casts to WarrantItem, so an element that is not a WarrantItem throws ClassCastException. An
	 * index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
	 */
	public WarrantItem get(int index)
	{
		return (WarrantItem) items.get(index);
	}

	public String getExcercisePriceAtIndex(int index)
	{
		// The element at index must be a Warrant. The same holds for every getter that casts to
		// Warrant, and those casting to WarrantItem need a WarrantItem.
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getExcercisePrice();
	}

	public String[] getExcercisePriceList()
	{
		// The array gets one slot per element. An empty list gives a zero-length array, and one
		// element of the wrong type fails the whole call.
		int size = getSize();
		String[] excercisePriceList = new String[size];
		for (int i = 0; i < size; i++)
		{
			excercisePriceList[i] = getExcercisePriceAtIndex(i);
		}
		return excercisePriceList;
	}

	public String getExcerciseRatioAtIndex(int index)
	{
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getExerciseRatio();
	}

	public String[] getExcerciseRatioList()
	{
		int size = getSize();
		String[] excerciseRatioList = new String[size];
		for (int i = 0; i < size; i++)
		{
			excerciseRatioList[i] = getExcerciseRatioAtIndex(i);
		}
		return excerciseRatioList;
	}

	public String getLastTradingDayAtIndex(int index)
	{
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getLastTradingDay();
	}

	public String[] getLastTradingDayList()
	{
		int size = getSize();
		String[] lastTradingDayList = new String[size];
		for (int i = 0; i < size; i++)
		{
			lastTradingDayList[i] = getLastTradingDayAtIndex(i);
		}
		return lastTradingDayList;
	}

	public String getPriceForNowAtIndex(int index)
	{
		WarrantItem warrantItem = (WarrantItem) items.get(index);
		return warrantItem.getmPriceNow();
	}

	public String[] getPriceForNowList()
	{
		int size = getSize();
		String[] priceForNowList = new String[size];
		for (int i = 0; i < size; i++)
		{
			priceForNowList[i] = getPriceForNowAtIndex(i);
		}
		return priceForNowList;
	}

	public String getPriceLevelAtIndex(int index)
	{
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getPriceLevel();
	}

	public String[] getPriceLevelList()
	{
		int size = getSize();
		String[] priceLevelList = new String[size];
		for (int i = 0; i < size; i++)
		{
			priceLevelList[i] = getPriceLevelAtIndex(i);
		}
		return priceLevelList;
	}

	public String getProductCodeAtIndex(int index)
	{
		WarrantItem warrantItem = (WarrantItem) items.get(index);
		return warrantItem.getmProductCode();
	}

	public String[] getProductCodeList()
	{
		int size = getSize();
		String[] productCodeList = new String[size];
		for (int i = 0; i < size; i++)
		{
			productCodeList[i] = getProductCodeAtIndex(i);
		}
		return productCodeList;
	}

	public String getProductNameAtIndex(int index)
	{
		WarrantItem warrantItem = (WarrantItem) items.get(index);
		return warrantItem.getmProductName();
	}

	public String[] getProductNameList()
	{
		int size = getSize();
		String[] productNameList = new String[size];
		for (int i = 0; i < size; i++)
		{
			productNameList[i] = getProductNameAtIndex(i);
		}
		return productNameList;
	}

	public String getProductPreCLSAtIndex(int index)
	{
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getProductPreCLS();
	}

	public String[] getProductPreCLSList()
	{
		int size = getSize();
		String[] productPreCLSList = new String[size];
		for (int i = 0; i < size; i++)
		{
			productPreCLSList[i] = getProductPreCLSAtIndex(i);
		}
		return productPreCLSList;
	}

	public String getProductPriceAtIndex(int index)
	{
		WarrantItem warrantItem = (WarrantItem) items.get(index);
		return warrantItem.getmProductPriceNow();
	}

	public String[] getProductPriceList()
	{
		int size = getSize();
		String[] productPriceList = new String[size];
		for (int i = 0; i < size; i++)
		{
			productPriceList[i] = getProductPriceAtIndex(i);
		}
		return productPriceList;
	}

	public String getRemainingDaysAtIndex(int index)
	{
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getRemainingDays();
	}

	public String[] getRemainingDaysList()
	{
		int size = getSize();
		String[] remainingDaysList = new String[size];
		for (int i = 0; i < size; i++)
		{
			remainingDaysList[i] = getRemainingDaysAtIndex(i);
		}
		return remainingDaysList;
	}

	public int getSize()
	{
		return items.size();
	}

	public String getTypeAtIndex(int index)
	{
		WarrantItem warrantItem = (WarrantItem) items.get(index);
		return warrantItem.getmType();
	}

	public String[] getTypeList()
	{
		int size = getSize();
		String[] typeList = new String[size];
		for (int i = 0; i < size; i++)
		{
			typeList[i] = getTypeAtIndex(i);
		}
		return typeList;
	}

	public String getWarrantCodeAtIndex(int index)
	{
		WarrantItem warrantItem = (WarrantItem) items.get(index);
		return warrantItem.getmCode();
	}

	public String[] getWarrantCodeList()
	{
		int size = getSize();
		String[] warrantCodeList = new String[size];
		for (int i = 0; i < size; i++)
		{
			warrantCodeList[i] = getWarrantCodeAtIndex(i);
		}
		return warrantCodeList;
	}

	/**
	 * Copies the half-open range from startIndex to endIndex-1: (2, 5) takes elements 2, 3 and 4,
	 * and startIndex >= endIndex gives an empty list. Elements go through get, so each must be a
	 * WarrantItem, and the new list shares those objects with this one.
	 */
	public WarrantList getWarrantListAtIndex(int startIndex, int endIndex)
	{
		WarrantList returnList = new WarrantList();
		for (int i = startIndex; i < endIndex; i++)
		{
			returnList.add(get(i));
		}
		return returnList;
	}

	/**
	 * Returns the item's mDelar field.
	 */
	public String getWarrantNameAtIndex(int index)
	{
		WarrantItem item = (WarrantItem) items.get(index);
		return item.getmDelar();
	}

	public String[] getWarrantNameList()
	{
		int size = getSize();
		String[] warrantNames = new String[size];
		for (int i = 0; i < size; i++)
		{
			warrantNames[i] = getWarrantNameAtIndex(i);
		}
		return warrantNames;
	}

	public String getWarrantPreCLSAtIndex(int index)
	{
		Warrant warrant = (Warrant) items.get(index);
		return warrant.getWarrantPreCLS();
	}

	public String[] getWarrantPreCLSList()
	{
		int size = getSize();
		String[] warrantPreCLSList = new String[size];
		for (int i = 0; i < size; i++)
		{
			warrantPreCLSList[i] = getWarrantPreCLSAtIndex(i);
		}
		return warrantPreCLSList;
	}

	/**
	 * 對於整個集合進行排序。<BR>
	 * 
	 * @see WarrantDataComparator
	 * @param column
	 *            排序基準
	 * @param ascendent
	 *            WarrantDataComparator.ASCENDENT 或 WarrantDataComparator.DESCENDENT
	 */
	public void sortWarrantData(int column, int ascendent)
	{
		// Sorting the subList view of the whole vector writes the new order straight back into
		// items. The comparator's cast requires every element to be a WarrantItem.
		// Collections.sort is stable, so rows that compare equal keep their relative order.
		Collections.sort(items.subList(0, items.size()), new WarrantDataComparator(column, ascendent));
	}

	@Override
	public String toString()
	{
		// Vector.toString calls each element's toString, so WarrantItem rows appear in their
		// multi-line form.
		return "WarrantList{" + "list=" + items.toString() + '}';
	}

	@Override
	public WarrantList clone()
	{
		WarrantList thisClone = new WarrantList();
		// Vector.clone copies only the references. Adding or removing on the copy leaves this list
		// alone, but both lists share the same element objects, so editing a row shows in both.
		thisClone.items = (Vector) items.clone();
		return thisClone;
	}
}
