package com.drateto.oddlot.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.drateto.base.util.DiagramUtility;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.WindowChangeKey;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;

/**
 * The stock-detail screens' helpers: everything of the SDK's base Utility, plus the composite data
 * shared by the screens of one stock-detail session (the stock list, the shown position and the
 * function to open first) and the odd-lot price line.
 */
public class Utility extends com.drateto.base.util.Utility {

	/** Key under which the stock lists write the function to open first ("OddLot"). */
	public static final String DETAIL_FUNCTION_SHORTCUT = "DetailFunctionShortCut";

	private static Bundle compositeData;

	/**
	 * Takes a stock-detail entry (the event config, or a saved state) into the composite data: the
	 * stock list (ItemSet), the position shown (ItemPosition), the stock at that position, the
	 * item table (stock code to position, built from the list when the entry has none) and the
	 * function to open first. An entry without a list keeps the stock it names
	 * (sktItem) as a one-stock list.
	 */
	public static void addCompositeItem(Bundle config) {
		if (config == null)
			return;
		Bundle data = new Bundle();
		ArrayList<Parcelable> list = config.getParcelableArrayList("ItemSet");
		int position = config.getInt("ItemPosition", 0);
		if (list == null && config.getParcelable("sktItem") != null) {
			list = new ArrayList<Parcelable>();
			list.add(config.getParcelable("sktItem"));
			position = 0;
		}
		if (list != null) {
			if (position < 0 || position >= list.size())
				position = 0;
			data.putParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST, list);
			if (!list.isEmpty())
				data.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, list.get(position));
		}
		data.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, position);
		Bundle table = config.getBundle("ItemTable");
		if (table == null && list != null) {
			// stock code -> its position in the list
			table = new Bundle();
			for (int i = 0; i < list.size(); i++)
				if (list.get(i) instanceof STKItem)
					table.putInt(((STKItem) list.get(i)).code, i);
		}
		if (table != null)
			data.putBundle(AppInfoKey.COMPOSITE_ITEM_TABLE, table);
		String shortcut = config.getString(DETAIL_FUNCTION_SHORTCUT);
		if (shortcut == null)
			shortcut = config.getString(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION);
		if (shortcut != null)
			data.putString(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION, shortcut);
		compositeData = data;
	}

	/** The composite data of the open stock-detail session (empty when none is open). */
	public static Bundle getCompositeData() {
		if (compositeData == null)
			compositeData = new Bundle();
		return compositeData;
	}

	/** Ends the stock-detail session. */
	public static void removeCompositeData() {
		compositeData = null;
	}

	/**
	 * The page (stock position) the composite shows now. A frame that is no composite page has
	 * its own page for current.
	 */
	public static int getCompositeCurrentPage(Bundle config) {
		if (config == null || !config.getBoolean("Composite", false) || compositeData == null)
			return config == null ? 0 : config.getInt(WindowChangeKey.PAGE);
		return compositeData.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
	}

	/** The odd-lot price line at one point of the odd-lot series; the board point is the same index. */
	public static void drawQueryPriceLine(int index, NCData ncData, NCData ncData2, boolean isPriceHasNoData,
			Context context, STKItem stkItem, View dialog, boolean isOddLotView, boolean showMainDeal,
			boolean showSpread) {
		drawQueryPriceLine(index, index, ncData, ncData2, isPriceHasNoData, context, stkItem, dialog, isOddLotView,
				showMainDeal, showSpread);
	}

	/**
	 * The odd-lot price line: time, price, change and volume of the odd-lot series at index (or
	 * placeholders without a point there), and on the odd-lot chart the odd-lot deal, the board
	 * deal at index2 (when shown) and the spread (when shown).
	 */
	public static void drawQueryPriceLine(int index, int index2, NCData ncData, NCData ncData2,
			boolean isPriceHasNoData, Context context, STKItem stkItem, View dialog, boolean isOddLotView,
			boolean showMainDeal, boolean showSpread) {
		if (dialog == null || stkItem == null)
			return;
		boolean hasPoint = ncData != null && ncData.idx != null && index >= 0 && index < ncData.idx.size()
				&& ncData.range != null && !ncData.range.isEmpty();
		if (hasPoint) {
			DiagramUtility.drawQueryPriceLine(index, ncData, isPriceHasNoData, context, stkItem, dialog);
		} else {
			setText(dialog, com.drateto.oddlot.R.id.time, "--:--");
			setText(dialog, com.drateto.oddlot.R.id.deal, "--");
			setText(dialog, com.drateto.oddlot.R.id.upDnPrice, "--");
			setText(dialog, com.drateto.oddlot.R.id.vol, "--");
		}
		if (!isOddLotView)
			return;
		String odd = hasPoint && !isPriceHasNoData ? FinanceFormat.formatPrice(stkItem.marketType, ncData.closeText.get(index)) : "--";
		setText(dialog, com.drateto.oddlot.R.id.odd_deal_content, odd);
		String board = "--";
		if (showMainDeal && ncData2 != null && ncData2.closeText != null && index2 >= 0 && index2 < ncData2.closeText.size())
			board = FinanceFormat.formatPrice(stkItem.marketType, ncData2.closeText.get(index2));
		View boardView = dialog.findViewById(com.drateto.oddlot.R.id.board_deal_content);
		if (boardView != null)
			boardView.setVisibility(showMainDeal ? View.VISIBLE : View.GONE);
		setText(dialog, com.drateto.oddlot.R.id.board_deal_content, board);
		String spread = "--";
		if (showSpread && hasPoint && ncData.spreadText != null && index < ncData.spreadText.size())
			spread = ncData.spreadText.get(index);
		View spreadView = dialog.findViewById(com.drateto.oddlot.R.id.spread_content);
		if (spreadView != null)
			spreadView.setVisibility(showSpread ? View.VISIBLE : View.GONE);
		setText(dialog, com.drateto.oddlot.R.id.spread_content, spread);
	}

	/**
	 * A tick's volume field as a whole number: market "06" sends decimals, scaled by 1000 ("1.3"
	 * gives 1300), other markets whole numbers. A value that doesn't parse throws
	 * NumberFormatException.
	 */
	public static long tickVolume(String marketType, String volume) {
		return "06".equals(marketType) ? (long) (Double.parseDouble(volume) * 1000) : Long.parseLong(volume);
	}

	private static void setText(View dialog, int id, String text) {
		View v = dialog.findViewById(id);
		if (v instanceof TextView)
			((TextView) v).setText(text);
		else if (v instanceof DratetoTextView)
			((DratetoTextView) v).setText(text);
	}
}
