/*
 * Holds the market codes used across the app, each as an int and as a two-character string, plus
 * static checks that classify a market-type string or an STKItem. Every check compares text with
 * String.equals, so "1" never matches "01". The single-string checks turn null or blank input into
 * false before comparing. isWarrantItem reads its list of warrant codes from the config properties
 * and keeps it in a static field shared by all callers.
 */
package com.drateto.variable.object;

import android.content.Context;

import com.drateto.variable.utility.CommonUtility;

public class MarketType
{

	public static final int RDX_LISTED_COMPANY = 1;
	public static final int RDX_OTC = 2;
	public static final int RDX_TW_FUTURES = 3;
	public static final int RDX_TW_OPTIONS = 4;
	public static final int RDX_INTERNATIONAL = 5;

	public static final int RDX_EMERGING_STOCK = 6;
	public static final int RDX_SHANGHAI_STOCK = 7;
	public static final int RDX_SHENZHEN_STOCK = 8;
	public static final int RDX_HONGKANG_STOCK = 9;
	public static final int RDX_OVERSEAS_FUTURES = 10;
	public static final int RDX_OVERSEAS_OPTION = 10;
	public static final int RDX_US_STOCK = 11;
	public static final int RDX_US_STOCK_2 = 12;
	public static final int RDX_US_STOCK_3 = 13;

	/**
	 * String codes mirror the int codes in two-digit form; WARRANT and SHANGHAI_STOCK share "07",
	 * and OVERSEAS_FUTURES and OVERSEAS_OPTION share "10", so a check written for one also accepts
	 * the other.
	 */
	public static final String LISTED_COMPANY = "01";
	public static final String OTC = "02";
	public static final String TW_FUTURES = "03";
	public static final String TW_OPTIONS = "04";
	public static final String WARRANT = "07";
	public static final String INTERNATIONAL = "05";

	public static final String EMERGING_STOCK = "06";
	public static final String SHANGHAI_STOCK = "07";
	public static final String SHENZHEN_STOCK = "08";
	public static final String HONGKANG_STOCK = "09";

	public static final String OVERSEAS_FUTURES = "10";
	public static final String OVERSEAS_OPTION = "10";
	public static final String USA_STOCK = "20";
	public static final String US_STOCK = "11";
	public static final String US_STOCK_2 = "12";
	public static final String US_STOCK_3 = "13";
	public static final String USA_11 = "11";
	public static final String USA_12 = "12";
	public static final String USA_13 = "13";

	public static final String USA_CATALOG = "US";
	public static final String CN_CATALOG = "CN";

	/**
	 * Value of STKItem.type, not marketType; hasUpAndDownPrice and isTWIndexItem test for it.
	 */
	public static final String RECENT_MONTH = "ZZ";		// 近月

	/**
	 * Sentinels are matched as exact text, so "9995.0" or "0.010" would not count as missing.
	 */
	public static final String NO_UP_PRICE = "9995";		// 無法取得漲停價
	public static final String NO_DOWN_PRICE = "0.01";		// 無法取得跌停價
	public static final String US_MARKET = "USA";

	/**
	 * Null until isWarrantItem finds the WARRANT_ITEM key; while the key is absent it stays null
	 * and the config is consulted again on every call.
	 */
	private static String warrantItems[];

	// -------------------------------------------------------------------------
	private static boolean isNotBlank(String type)
	{
		// Whitespace-only text counts as blank because of trim().
		if (type != null && !type.trim().equals(""))
		{
			return true;
		}

		return false;
	}

	public static boolean hasUpAndDownPrice(STKItem stkItem)
	{
		// A null item or marketType, and recent-month items, give false; TW futures and options
		// give true without looking at prices; every other market needs both limit prices usable.
		if (stkItem != null && stkItem.marketType != null)
		{
			// 近月 → 無漲跌停價
			if (stkItem.type == null || !stkItem.type.equals(MarketType.RECENT_MONTH))
			{
				// 期貨、選擇權不檢查價格
				if (!stkItem.marketType.equals(MarketType.TW_FUTURES) &&
					!stkItem.marketType.equals(MarketType.TW_OPTIONS))
				{
					// The || chain short-circuits, so null, sentinel and "-" values return false
					// before Float.parseFloat runs; e.g. upPrice "0" passes the text checks and
					// parses to 0, giving false, while other non-numeric text makes parseFloat
					// throw NumberFormatException.
					if (stkItem.upPrice == null ||
						stkItem.downPrice == null ||
						stkItem.upPrice.equals(NO_UP_PRICE) ||
						stkItem.downPrice.equals(NO_DOWN_PRICE) ||
						stkItem.upPrice.equals("-") ||
						stkItem.downPrice.equals("-") ||
						Float.parseFloat(stkItem.upPrice) == 0 ||
						Float.parseFloat(stkItem.downPrice) == 0)
					{
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	public static boolean isTWIndexItem(STKItem stkItem)
	{
		if (stkItem != null)
		{
			if (stkItem.marketType != null)
			{
				if (stkItem.type != null)
				{
					// True only for type "ZZ" with marketType "01" or "02"; every other
					// combination, including any null field, falls to false.
					if ((stkItem.type.equals(MarketType.RECENT_MONTH)) && ((stkItem.marketType.equals(MarketType.LISTED_COMPANY)) || (stkItem.marketType.equals(MarketType.OTC))))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	public static boolean isUSA(String marketType)
	{
		if (!isNotBlank(marketType))
		{
			return false;
		}

		// Matches "11", "12" and "13"; USA_STOCK "20" and US_MARKET "USA" are not among them.
		if (marketType.equals(MarketType.US_STOCK) ||
			marketType.equals(MarketType.US_STOCK_2) ||
			marketType.equals(MarketType.US_STOCK_3))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isTWOption(String marketType)
	{
		if (!isNotBlank(marketType))
		{
			return false;
		}

		if (marketType.equals(MarketType.TW_OPTIONS))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isOSF(String marketType)
	{
		if (!isNotBlank(marketType))
		{
			return false;
		}

		// Since OVERSEAS_OPTION is also "10", option items pass this check too.
		if (marketType.equals(MarketType.OVERSEAS_FUTURES))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isHongKang(String marketType)
	{
		if (!isNotBlank(marketType))
		{
			return false;
		}

		if (marketType.equals(MarketType.HONGKANG_STOCK))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isChina(String marketType)
	{
		if (!isNotBlank(marketType))
		{
			return false;
		}

		if (marketType.equals(MarketType.SHANGHAI_STOCK) || marketType.equals(MarketType.SHENZHEN_STOCK))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// 判斷是否為權證
	public static boolean isWarrantItem(Context context, String marketType)
	{
		if (marketType == null)
		{
			return false;
		}

		// Loaded on the first call that finds the key; it is split on commas without trimming, so
		// "07, 08" yields " 08", which never equals "08".
		if ((warrantItems == null) && (CommonUtility.getConfigProperties(context).containsKey("WARRANT_ITEM")))
		{
			warrantItems = CommonUtility.getConfigProperties(context).getProperty("WARRANT_ITEM").split(",");
		}

		// The null test in the loop condition covers a config with no WARRANT_ITEM key.
		for (int i = 0; warrantItems != null && i < warrantItems.length; i++)
		{
			if (warrantItems[i].equals(marketType))
			{
				return true;
			}
		}

		return false;
	}

	public static boolean isMarketPrice(String price)
	{
		// Exact text comparison; price must be non-null, and "99999.99990" would not match.
		if (price.equals("99999.9999"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * return if the name starts with oddbuy, oddsell, buy or sell and the matching price is a market price
	 */
	@Deprecated
	public static boolean isMarketBuySellPrice(STKItem item, String name)
	{
		//odd buy sell
		if ((name != null && name.startsWith("oddbuy") && isMarketPrice(item.oddIntraBuy)) || (name.startsWith("oddsell") && isMarketPrice(item.oddIntraSell)))
		{
			return true;
		}

		// "oddbuy" and "oddsell" do not start with "buy" or "sell", so these two branches only see
		// plain buy and sell names; name must be non-null here.
		if (name.startsWith("buy"))
		{
			if (item.buy != null)
			{
				if (item.buy.equals("99999.9999"))
				{
					return true;
				}
			}
		}

		if (name.startsWith("sell"))
		{
			if (item.sell != null)
			{
				if (item.sell.equals("99999.9999"))
				{
					return true;
				}
			}
		}
		return false;
	}
}
