/*
 * Base list adapter that keeps the items in order plus one checked flag per item, reset to false
 * whenever setItems replaces the data; subclasses supply the views, and each id is simply its
 * position.
 */
package com.drateto.finance.chart.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemAdapter<E> extends BaseAdapter
{
	protected ArrayList<E> items = new ArrayList<E>();
	protected ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

	public void setItems(final E[] data)
	{
		items.clear();
		checkedStates.clear();
		for (E item : data)
		{
			items.add(item);
			checkedStates.add(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public E getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
