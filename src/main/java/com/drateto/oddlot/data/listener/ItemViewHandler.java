/*
 * Contract for an object that builds and fills a stock item view: it is initialized with a
 * context, creates its view from an inflater, a parent and a Bundle, binds an STKItem, and takes a
 * position and code arrays.
 */
package com.drateto.oddlot.data.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.variable.object.STKItem;

public interface ItemViewHandler {

	void initialize(Context context);

	void setPosition(int position);

	View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle);

	void bindItem(STKItem stkitem);

	void setCodes(String[] codes);

	void updateCodes(String[] codes);
}
