/*
 * Static helpers for quote strings: a symbol lookup in a shared map that only applies to symbols
 * containing ".IF", and exact decimal multiplication of a price string with trailing zeros trimmed
 * from the result.
 */
package com.drateto.variable.utility;

import com.drateto.util.MessageBuilder;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuoteUtility {
	/**
	 * Insertion-ordered map shared by every caller; findEntry returns null for any symbol while it
	 * is empty.
	 */
	private static Map<String, String> symbolMap = new LinkedHashMap<>();

	// Only symbols containing ".IF" (or null) are looked up in the map
	public static String findEntry(String requestSymbol) {
		if (requestSymbol != null && requestSymbol.contains(".IF") == false) {
			return null;
		}
		if (symbolMap == null || symbolMap.isEmpty()) {
			return null;
		}
		if (symbolMap.size() == 1 && symbolMap.containsKey(requestSymbol)) {
			return symbolMap.get(requestSymbol);
		}
		if (symbolMap.containsKey(requestSymbol)) {
			return symbolMap.get(requestSymbol);
		}

		return null;
	}

	public static String multiplyTrimmed(String lastPrice, String multiplier) {

		// Null, blank and all-zero prices such as "0.00" come back unchanged, so multiplier is not
		// parsed for them.
		if (lastPrice == null || lastPrice.trim().equals("") || lastPrice.matches("^[0]+(\\.[0]+)?$")) {
			return lastPrice;
		}
		// BigDecimal keeps the product exact: "1.50" times "2" gives "3.00" here.
		String ret = new BigDecimal(lastPrice).multiply(new BigDecimal(multiplier)).toPlainString();
		if (ret.matches("^[0]+(\\.[0]+)?$")) {
			ret = "0";
		}
		// Strip trailing zeros and a dangling decimal point
		if (ret.matches("^\\d+\\.\\d+?$")) {
			while (ret.charAt(ret.length() - 1) == '0') {
				ret = MessageBuilder.cutEnd(ret, 1, 0);
			}
			if (ret.charAt(ret.length() - 1) == '.') {
				ret = MessageBuilder.cutEnd(ret, 1, 0);
			}
		}
		return ret;
	}

}
