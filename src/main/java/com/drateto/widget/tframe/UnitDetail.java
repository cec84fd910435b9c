/*
 * Turns one STKItem into a 13-cell row of tagged strings for either half of the table. The left
 * layout puts the code first, then time, previous close, open, low, high, volume, startDay, sell,
 * buy, range, upDnPrice and deal. The right layout keeps the code at index 0 and mirrors the rest,
 * so left index i becomes right index 13 - i. Fields equal to zero become the placeholder --_Y.
 */
package com.drateto.widget.tframe;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;

public class UnitDetail {

	/**
	 * Each cell is text plus a suffix tag. Time, previous close and volume get a fixed _Y,
	 * startDay gets _G or _R, and prices get whatever FinanceFormat.defineColumnColor returns.
	 * Only the exact strings "0" and "0.0" count as empty; a value such as "0.00" is shown as
	 * given.
	 */
	private String[] genColumnsStringAndColor(boolean isLeftUnit, STKItem stk) {

		String[] columns = new String[13];
		if (isLeftUnit) {
			// When both deal and volume are missing, the row is the code plus twelve placeholders.
			// Past this check every other field is compared with equals, so each must be non-null.
			if (stk.deal == null && stk.volume == null) {

				String[] emptyStrings = new String[] { stk.code, "--_Y", "--_Y",
						"--_Y", "--_Y", "--_Y", "--_Y", "--_Y", "--_Y",
						"--_Y", "--_Y", "--_Y", "--_Y" };
				return emptyStrings;
			}
			columns[0] = stk.code;
			// The hour, minute and second are joined as they stand, with no padding added: "09",
			// "30" and "00" give 09:30:00_Y.
			columns[1] = stk.hour + ":" + stk.minute + ":" + stk.second + "_Y";

			if (!stk.yClose.equals("0") && !stk.yClose.equals("0.0")) {
				columns[2] = stk.yClose + "_Y";
			} else {
				columns[2] = "--_Y";
			}
			if (!stk.open.equals("0") && !stk.open.equals("0.0")) {
				columns[3] = stk.open
						+ FinanceFormat.defineColumnColor(stk.open, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[3] = "--_Y";
			}
			if (!stk.low.equals("0") && !stk.low.equals("0.0")) {
				columns[4] = stk.low
						+ FinanceFormat.defineColumnColor(stk.low, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {

				columns[4] = "--_Y";
			}
			if (!stk.hi.equals("0") && !stk.hi.equals("0.0")) {
				columns[5] = stk.hi
						+ FinanceFormat.defineColumnColor(stk.hi, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[5] = "--_Y";

			}
			if (!stk.volume.equals("0") && !stk.volume.equals("0.0")) {
				columns[6] = stk.volume + "_Y";
			} else {
				columns[6] = "--_Y";
			}
			if (!stk.startDay.equals("0") && !stk.startDay.equals("0.0")) {
				// startDay takes _G when ioDishFlag is exactly "0" and _R for any other value.
				if (stk.ioDishFlag.equals("0")) {
					columns[7] = stk.startDay + "_G";
				} else {
					columns[7] = stk.startDay + "_R";
				}
			} else {
				columns[7] = "--_Y";
			}

			if (!stk.sell.equals("0") && !stk.sell.equals("0.0")) {
				columns[8] = stk.sell
						+ FinanceFormat.defineColumnColor(stk.sell, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[8] = "--_Y";
			}
			if (!stk.buy.equals("0") && !stk.buy.equals("0.0")) {
				columns[9] = stk.buy
						+ FinanceFormat.defineColumnColor(stk.buy, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[9] = "--_Y";
			}
			if (!stk.range.equals("0") && !stk.range.equals("0.0")) {
				// The tag for range and upDnPrice comes from comparing deal with yClose, so it
				// depends on those two fields and not on the value shown.
				columns[10] = stk.range
						+ FinanceFormat.defineColumnColor(stk.deal, stk.yClose);
			} else {
				columns[10] = "--_Y";
			}
			if (!stk.upDnPrice.equals("0") && !stk.upDnPrice.equals("0.0")) {
				columns[11] = stk.upDnPrice
						+ FinanceFormat.defineColumnColor(stk.deal, stk.yClose);
			} else {
				columns[11] = "--_Y";
			}
			if (!stk.deal.equals("0") && !stk.deal.equals("0.0")) {

				// Deal is the only value reformatted, through formatPrice with the market type;
				// its tag still compares the raw deal.
				columns[12] = FinanceFormat.formatPrice(stk.marketType,
						stk.deal)
						+ FinanceFormat.defineColumnColor(stk.deal, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[12] = "--_Y";
			}
		} else {
			// Here only a null deal yields the placeholder row; every other field must be
			// non-null.
			if (stk.deal == null && stk.deal == null) {
				String[] emptyStrings = new String[] { stk.code, "--_Y", "--_Y",
						"--_Y", "--_Y", "--_Y", "--_Y", "--_Y", "--_Y",
						"--_Y", "--_Y", "--_Y", "--_Y" };
				return emptyStrings;
			}
			columns[0] = stk.code;
			// Time moves to the last cell, and each later assignment mirrors the left branch at
			// index 13 - i.
			columns[12] = stk.hour + ":" + stk.minute + ":" + stk.second
					+ "_Y";

			if (!stk.yClose.equals("0") && !stk.yClose.equals("0.0")) {
				columns[11] = stk.yClose + "_Y";
			} else {
				columns[11] = "--_Y";
			}
			if (!stk.open.equals("0") && !stk.open.equals("0.0")) {
				columns[10] = stk.open
						+ FinanceFormat.defineColumnColor(stk.open, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[10] = "--_Y";
			}
			if (!stk.low.equals("0") && !stk.low.equals("0.0")) {
				columns[9] = stk.low
						+ FinanceFormat.defineColumnColor(stk.low, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {

				columns[9] = "--_Y";
			}
			if (!stk.hi.equals("0") && !stk.hi.equals("0.0")) {
				columns[8] = stk.hi
						+ FinanceFormat.defineColumnColor(stk.hi, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[8] = "--_Y";

			}
			if (!stk.volume.equals("0") && !stk.volume.equals("0.0")) {
				columns[7] = stk.volume + "_Y";
			} else {
				columns[7] = "--_Y";
			}
			if (!stk.startDay.equals("0") && !stk.startDay.equals("0.0")) {
				if (stk.ioDishFlag.equals("0")) {
					columns[6] = stk.startDay + "_G";
				} else {
					columns[6] = stk.startDay + "_R";
				}
			} else {
				columns[6] = "--_Y";
			}

			if (!stk.sell.equals("0") && !stk.sell.equals("0.0")) {
				columns[5] = stk.sell
						+ FinanceFormat.defineColumnColor(stk.sell, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[5] = "--_Y";
			}
			if (!stk.buy.equals("0") && !stk.buy.equals("0.0")) {
				columns[4] = stk.buy
						+ FinanceFormat.defineColumnColor(stk.buy, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[4] = "--_Y";
			}
			if (!stk.range.equals("0") && !stk.range.equals("0.0")) {
				columns[3] = stk.range
						+ FinanceFormat.defineColumnColor(stk.deal, stk.yClose);
			} else {
				columns[3] = "--_Y";
			}
			if (!stk.upDnPrice.equals("0") && !stk.upDnPrice.equals("0.0")) {
				columns[2] = stk.upDnPrice
						+ FinanceFormat.defineColumnColor(stk.deal, stk.yClose);
			} else {
				columns[2] = "--_Y";
			}
			if (!stk.deal.equals("0") && !stk.deal.equals("0.0")) {
				columns[1] = FinanceFormat.formatPrice(stk.marketType,
						stk.deal)
						+ FinanceFormat.defineColumnColor(stk.deal, stk.yClose,
								stk.upPrice, stk.downPrice);
			} else {
				columns[1] = "--_Y";
			}
		}
		return columns;
	}

}
