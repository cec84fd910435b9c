/*
 * Turns raw quote strings into display text for an Android finance app. It trims or pads prices by
 * market-type code or by downloaded per-market and per-code rules, shortens volumes by dropping
 * digits and appending unit words from the message properties, and maps price comparisons to
 * colours. The rule set lives in the static quoteformat field. getQuoteformatInstance fills it
 * lazily through InitFormat, from a saved file or from a fetch whose callback assigns it. The
 * Context-taking formatPrice reads that field and falls back to the market-code formatter while no
 * rule applies. converLong and converString convert between decimal strings and longs scaled by
 * 10000.
 */
package com.drateto.variable.utility;

import android.content.Context;
import android.graphics.Color;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;
import com.drateto.loginflow.TwistedFate;
import com.drateto.network.PacketData;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.mtf.Format;
import com.drateto.variable.object.mtf.Quoteformat;
import com.drateto.variable.object.mtf.RuleItem;
import com.drateto.variable.skin.object.SkinKey;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FinanceFormat
{
	/**
	 * Shared rule cache read by formatPrice. It is null until InitFormat parses a saved file or
	 * the fetch callback delivers, and the failure callback resets it to null, so readers must
	 * tolerate null.
	 */
	public static Quoteformat quoteformat;

	// 股價格式提昇(Rule)
	public static String formatPrice(Context context, STKItem stk, String strPrice)
	{
		String result = stk.marketType == null ? "--" : strPrice;

		if (strPrice != null)
		{
			// Values that MarketType.isMarketPrice recognises bypass all rule and market
			// formatting and are returned as given.
			if (MarketType.isMarketPrice(strPrice))
				return strPrice;
		}

		List<List<RuleItem>> listRuleList = new ArrayList<List<RuleItem>>();
		
		// Loading may leave the field null, for example while the fetch has not answered. The null
		// check below then yields an empty rule list and the fallback formatter is used.
		if (quoteformat == null)
			FinanceFormat.getQuoteformatInstance(context);

		if (quoteformat != null && quoteformat.list != null)
			for (int i = 0; i < quoteformat.list.size(); i++)
			{
				Format format = quoteformat.list.get(i);

				// A format without rules (only a decimal count) adds nothing to apply.
				if (format.rule == null)
					continue;
				// A code-specific format matches on both stock code and market type, while a
				// format with no id applies to every stock of that market. Matching rule lists are
				// collected in the order of quoteformat.list. With a null market type nothing
				// matches, so the fallback below returns "--".
				if (format.id != null && format.id.equals(stk.code) && format.market.equals(stk.marketType))
					listRuleList.add(quoteformat.list.get(i).rule);
				else
				{
					if (format.id == null && quoteformat.list.get(i).market.equals(stk.marketType))
						listRuleList.add(quoteformat.list.get(i).rule);
				}
			}
			
		// Stocks of type "ZZ", stocks without matching rules, and empty, zero or dash placeholder
		// prices skip the rules. The market-code formatter then turns the placeholders into "--",
		// except "0" under market "03".
		if ((stk.type != null && stk.type.equals("ZZ")) || listRuleList.size() == 0||(strPrice == null || strPrice.length() == 0 || strPrice.equals("0") || strPrice.equals("-") || strPrice.equals("--") || strPrice.equals("0.") || strPrice.equals("0.00")))
		{
			result = FinanceFormat.formatPrice(stk.marketType, strPrice);
			return result;
		}

		// Each pass overwrites result, so the pass for the last collected list decides the
		// returned text.
		for (int i = 0; i < listRuleList.size(); i++)
		{
			// A one-rule list is applied straight to the original price without ordering by seq.
			// Exceptions from that call are not caught here.
			if (listRuleList.get(i).size() == 1)
			{
				result = FinanceFormat.applyPriceRule(strPrice, listRuleList.get(i).get(0));
				continue;
			}

			try
			{
				result = strPrice;// 暫存股價

				// A multi-rule list restarts from the raw price and chains every collected list,
				// feeding each rule's output into the next rule.
				for (int j = 0; j < listRuleList.size(); j++)
				{
					// 先檢查格式順位而決定規則順序。
					List<RuleItem> tempList = listRuleList.get(j);
					// Rules run by their seq text "1", "2" and so on, up to the list size. For
					// each number only the first rule with that seq is applied, and a rule whose
					// seq is missing or outside 1..size is skipped. For example, seqs "2","1"
					// apply the seq-1 rule first.
					for (int k = 1; k <= tempList.size(); k++)
					{
						for (int l = 0; l < tempList.size(); l++)
						{
							if (tempList.get(l).seq.equals(String.valueOf(k)))
							{
								result = FinanceFormat.applyPriceRule(result, tempList.get(l));
								break;
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure while chaining, such as a non-numeric price or rule threshold
				// reaching BigDecimal, discards the partial result and formats the original price
				// by market code.
				result = FinanceFormat.formatPrice(stk.marketType, strPrice);
			}
		}

		return result;
		
	}
	
	/**
	 * Applies one rule only when the price compares to bean.price as bean.compare says. A positive
	 * decimal count forces exactly that many decimals, cutting extra digits without rounding or
	 * padding with zeros. A count of 0 drops the point and fraction. A negative count strips
	 * trailing zeros and a bare point. A rule without a decimal count replaces the whole text with
	 * bean.show.
	 */
	private static String applyPriceRule(String strPrice, RuleItem bean)
	{
		String price = strPrice;// 值
		// Both threshold and price go through BigDecimal, so either being non-numeric throws
		// NumberFormatException to the caller.
		BigDecimal dPrice = new BigDecimal(bean.price);
		BigDecimal value = new BigDecimal(strPrice);// 值
		
		int pos = strPrice.indexOf(".");// 小數點位置
		StringBuilder strSb = new StringBuilder(price);
		
		if (bean.decimal != null)
		{
			if (Integer.valueOf(bean.decimal) > 0)//處理小數位數
			{
				// Since && binds tighter than ||, this reads as (less and below) or (more and
				// above). An equal value never triggers the decimal branches; only the show branch
				// also accepts "equal".
				if (bean.compare.equals("less") && value.compareTo(dPrice) < 0 || bean.compare.equals("more") && value.compareTo(dPrice) > 0)
				{
					if (pos != -1)
					{
						// Worked example with decimal "2": "3.14159" has five decimals, so
						// characters from index 4 on are deleted, giving "3.14". "3.1" gets one
						// zero to become "3.10", and "3" becomes "3.00" in the no-point branch.
						if ((price.length() - 1) - pos > Integer.valueOf(bean.decimal))//比原格式長 處理移除
						{
							strSb.delete(pos + Integer.valueOf(bean.decimal) + 1, price.length());
						}
						else//比原格式短 處理補零
						{
							for (int i = 0; i < (Integer.valueOf(bean.decimal) - ((price.length() - 1) - pos)); i++)
							{
								strSb.append("0");
							}
						}
					}
					else
					{
						strSb.append(".");
						for (int i = 0; i < Integer.valueOf(bean.decimal); i++)
						{
							strSb.append("0");
						}
					}
				}
				
			}
			else if (Integer.valueOf(bean.decimal) == 0)//處理小數點
			{
				// With decimal "0", "3.99" becomes "3" by truncation, not rounding. A price with
				// no point is left as it is.
				if (bean.compare.equals("less") && value.compareTo(dPrice) < 0 || bean.compare.equals("more") && value.compareTo(dPrice) > 0)
				{
					if (pos != -1)
					{
						strSb.delete(pos, price.length());
					}
				}
			}
			else//移除小數點後結尾的'0'與'.'
			{
				if (bean.compare.equals("less") && value.compareTo(dPrice) < 0 || bean.compare.equals("more") && value.compareTo(dPrice) > 0)
				{
					if (pos != -1)
					{
						int decimal = price.length();
						// The scan runs from the end down to the point and stops at the first
						// digit other than zero, so "12.300" keeps "12.3" and "12.000" loses the
						// point too, giving "12".
						for (int i = (price.length() - 1); i >= pos; i--)
						{
							if (price.charAt(i) == '0' || price.charAt(i) == '.')
							{
								decimal = i;
							}
							else
							{
								break;
							}
						}
						strSb.delete(decimal, price.length());
					}	
				}		
			}
		}
		else if (bean.compare.equals("less") && value.compareTo(dPrice) < 0 || bean.compare.equals("more") && value.compareTo(dPrice) > 0 || bean.compare.equals("equal") && value.compareTo(dPrice) == 0)
		{
			// Only in this branch can "equal" match. A matching rule whose show is null leaves the
			// price unchanged.
			if (bean.show != null)
			{
				strSb = new StringBuilder(bean.show);
			}
		}
				
		price = strSb.toString();		
		return price;
	}

	// 股價格式提昇(Rule)
	public static String formatPriceCheckMarketPrice(Context context, STKItem stk, String strPrice)
	{
		// A null market type yields "--" before any other check. Market-price markers become the
		// SUBSCRIPTION_PREFECTURE_DEAL message text, or an empty result when no message properties
		// are loaded. Every other value goes through rule-based formatPrice.
		if (stk.marketType == null)
			strPrice = "--";
		else
		{
			if (MarketType.isMarketPrice(strPrice))
			{
				if (CommonUtility.getMessageProperties() == null)
				{
					strPrice = "";
				}
				else
				{
					strPrice = CommonUtility.getMessageProperties().getProperty("SUBSCRIPTION_PREFECTURE_DEAL");
				}

				return strPrice;
			}
			else
			{
				strPrice = formatPrice(context, stk, strPrice);
			}
		}

		return strPrice;
	}
	
	/**
	 * Prefers the locally saved "FormatContent" file and parses it synchronously. Without that
	 * file it removes "FormatVersion" and requests the format through TwistedFate. The field is
	 * then set only when a callback runs, so a caller that checks right after this method may
	 * still see null.
	 */
	public static void InitFormat(Context context)
	{
		byte[] bQuoteFormat = IOUtility.loadFile(context, "FormatContent");

		if (bQuoteFormat == null)
		{
			IOUtility.deleteFile(context, "FormatVersion");//檔案不存在刪除version
			TwistedFate.fetchQuoteFormat(context, new TwistedFate.INotify()
			{
				@Override
				public void notify(PacketData packetData)// format 回來
				{
					quoteformat = (Quoteformat) packetData.extra;
				}
				
				@Override
				public void exception(PacketData packetData)
				{
					quoteformat = null;//下載失敗
					
				}

				
			});			
		}
		else
		{
			quoteformat = DataUtil.parseQuoteFormat(IOUtility.readString(bQuoteFormat));
		}
		

	}

	/**
	 * Loads only while the cache is null and returns whatever the field holds afterwards, which
	 * can still be null.
	 */
	public static Quoteformat getQuoteformatInstance(Context context)
	{
		if (quoteformat == null)
			InitFormat(context);

		return quoteformat;
	}
	
	// 股價格式提昇
	public static String formatOSFPrice(Context context, String strPrice, String fraction)
	{
		// Delegates with precision -1 and no rounding mode, which are handed unchanged to
		// DataUtil.multiplyScaled.
		return formatOSFPrice(context, strPrice, fraction, -1, null);
	};
	
	// 股價格式提昇
	public static String formatOSFPrice(Context context, String strPrice, String fraction, int precision, RoundingMode roundingMode)
	{
		// A null price becomes an empty result. Any parse failure below, such as a non-numeric
		// fraction, is caught and the price is returned unchanged.
		if(strPrice == null )
			return "";
		
		String showFraction = CommonUtility.getConfigProperties(context).getProperty("SHOW_FRACTION");
		if(showFraction != null && showFraction.equalsIgnoreCase(""))
		{
			return strPrice;
		}
		
		try
		{
			if(fraction != null && Integer.parseInt(fraction) != 0)
			{
				if(!fraction.matches(""))
					return strPrice;

				if(!CommonUtility.isShowFractionNumber(fraction))
					return strPrice;

				if(strPrice.indexOf(".") != -1)
				{
					int iFraction = Integer.parseInt(fraction);
					float fPrice = Float.valueOf("0" + strPrice.substring(strPrice.indexOf(".")));
					String strTemp = strPrice.substring(0, strPrice.indexOf("."));

					if(fPrice != 0)
					{
						BigDecimal bNumerator = DataUtil.multiplyScaled(new BigDecimal(String.valueOf(fPrice)), new BigDecimal(String.valueOf(iFraction)), precision, roundingMode);
						String strNumerator = String.valueOf(bNumerator.floatValue());

						if(strNumerator.matches(""))
							strNumerator = strNumerator.substring(0, strNumerator.indexOf("."));

						strPrice = strTemp + "@" + strNumerator + "|" + String.valueOf(iFraction);
					}
					else 
					{
						strPrice = strPrice.substring(0, strPrice.indexOf("."));
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return strPrice;
	};

	// 取得分數顯示的分子
	public static final String getNumerator(String strPrice, String fraction)
	{
		// A null, blank or "0" denominator yields "0" before strPrice is read.
		boolean showFraction = isShowFractionNumber(fraction);
		String strDecimal = "0";

		if(!showFraction)
			return "0";

		// Only the digits after the point count. "12.25" becomes "0.25", and a price without a
		// point uses "0", giving a zero numerator.
		if(strPrice.indexOf(".") > -1)
		{
			int start = strPrice.indexOf(".") + 1;
			strDecimal = new StringBuilder("0.").append(strPrice.substring(start)).toString();
		}

		// The fractional value is multiplied by the denominator and trailing zeros are removed.
		// For example, "12.25" with fraction "4" becomes 0.25 × 4, which trims to "1".
		String strNumerator = DataUtil.multiplyScaled(new BigDecimal(strDecimal), new BigDecimal(fraction), -1, null).toString();
		return trimTailZero(strNumerator.matches("") ? strNumerator.substring(0, strNumerator.indexOf(".")) : strNumerator);
	}

	/**
	 * Null, blank and "0" denominators return false. Any other value must parse as a double or
	 * parseDouble throws.
	 */
	public static final boolean isShowFractionNumber(String fraction)
	{
		if(fraction == null || fraction.trim().equals("") || fraction.equals("0"))
			return false;

		return !Double.toString(Math.log10(Double.parseDouble(fraction))).matches("");
	}

	// 移除小數點後結尾的'0'，若只剩小數點一併移除
	public static String trimTailZero(String str)
	{
		// Null, blank, numerically zero and point-free strings come back untouched. Non-numeric
		// text throws from parseDouble.
		if(str == null || str.trim().equals("") || Double.parseDouble(str) == 0.0 || str.indexOf(".") <= -1)
			return str;

		int length = str.length();
		char[] chars = str.toCharArray();
		int end = length - 1;

		// end walks left over zeros. Stopping on '.' cuts the point too, while stopping on another
		// digit steps end right to keep that digit. So "1.2500" becomes "1.25" and "3.00" becomes
		// "3".
		while(true)
		{
			if(end <= -1)
			{
				end = length;
				break;
			}
			if(chars[end] == '.')
				break;
			if(chars[end] != '0')
			{
				end++;
				break;
			}
			end--;
		}

		if(end != length)
			str = str.substring(0, end);

		return str;
	}
	
	// 小於某數之文字顯示
	public static String defineColumnColor(String defineValue, String textValue, String defineValue2, String textValue2)
	{

		if(Double.parseDouble(textValue2) == Double.parseDouble(defineValue))
			return "";
		if(Double.parseDouble(defineValue) == Double.parseDouble(defineValue2))
			return "";
		if(Double.parseDouble(defineValue) > Double.parseDouble(textValue))
			return "";
		if(Double.parseDouble(defineValue) < Double.parseDouble(textValue))
			return "";
		return "";
	}

	public static String defineColumnColor(String defineValue, String textValue)
	{
		if(Double.parseDouble(defineValue) > Double.parseDouble(textValue))
			return "";
		if(Double.parseDouble(defineValue) < Double.parseDouble(textValue))
			return "";
		return "";
	}
	
	//成交金額等格式化
	public static String formatVolume(Context context, String marketType, String volume)
	{
		// Empty, zero and null-market inputs become "--" before any digit counting.
		if (volume == null || volume.length() == 0 || volume.equals("0") || marketType == null)
		{
			return "--";
		}

		int iVolumeLength;
		int pos = 0;
		
		// For markets other than "06" the fraction is dropped before formatting. Under "06" the
		// fraction is kept, and the integer-digit count is used only when the point sits within
		// the first seven characters.
		if (!marketType.equals("06")) 
		{
			pos = volume.indexOf(".");
			if (pos < 0)
			{
				iVolumeLength = volume.length();
			}
			else 
			{
				volume = volume.substring(0, pos);
				iVolumeLength = volume.length();
			}
		}
		else 
		{
			iVolumeLength = volume.length();
			if (volume.indexOf(".") >= 0 && volume.indexOf(".") < 7)
				iVolumeLength = volume.indexOf(".");
		}
		 
		try
		{
			// For markets "01" to "04", dropping digits equals dividing by 10^4 for 7–8 digits and
			// by 10^8 beyond. For example, "1234567" becomes "123" plus MILLION, "123456789"
			// becomes "1.23" plus BILLION, and "1234567890" becomes "12.3" plus BILLION. No
			// rounding is applied.
			if(marketType.equals("01") || marketType.equals("02") || marketType.equals("03") || marketType.equals("04"))
			{
				if (iVolumeLength < 7)
				{
					//若未滿7位數 不作處理
					return volume;
				}
				else if (iVolumeLength < 9)
				{
					//顯示單位至萬
					return volume.substring(0, iVolumeLength - 4) + CommonUtility.getMessageProperties(context).getProperty("MILLION");// 萬字顯示
				}
				else if (iVolumeLength < 10)
				{
					//顯示單位至億
					StringBuilder sb2 = new StringBuilder(volume.substring(0, iVolumeLength - 6));
					sb2.insert(sb2.length() - 2, ".");
					return sb2.append(CommonUtility.getMessageProperties(context).getProperty("BILLION")).toString();
				}
				else if (iVolumeLength < 11)
				{
					//顯示單位至10億
					StringBuilder sb2 = new StringBuilder(volume.substring(0, iVolumeLength - 7));
					sb2.insert(sb2.length() - 1, ".");
					return sb2.append(CommonUtility.getMessageProperties(context).getProperty("BILLION")).toString();
				}
				else
				{
					//顯示單位至10億
					return volume.substring(0, iVolumeLength - 8) + CommonUtility.getMessageProperties(context).getProperty("BILLION");
				}
			}
			else if (marketType.equals("06"))
			{
				// A "06" volume with a fraction not ending in ".0" keeps a few decimals and then
				// trims trailing zeros and any bare point. With one or two integer digits the
				// fraction is cut to three places, so "12.34567" becomes "12.345".
				if (iVolumeLength < 7 && volume.length() > iVolumeLength && !volume.endsWith(".0"))
				{
					//若未滿7位數 且長度>位數 不作處理
					if (iVolumeLength < 3)
					{
						int maxLength = volume.length();
						String tempStr = volume.substring(0, volume.length() - iVolumeLength > 4 ? iVolumeLength + 4 : maxLength);
						
						while (tempStr.endsWith("0"))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						if (tempStr.endsWith("."))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						return tempStr;
					}
					else if (iVolumeLength < 4)
					{
						// With three integer digits at most six characters survive, so "123.4567"
						// becomes "123.45". A fraction of at most two digits is kept whole.
						String tempStr = volume.substring(0, volume.length() - iVolumeLength < 4 ? volume.length() : 6);

						while (tempStr.endsWith("0"))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						if (tempStr.endsWith("."))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						return tempStr;
					}
					else if (iVolumeLength < 5)
					{
						// With four integer digits, a fraction of three or more digits is cut to
						// the first six characters, so "1234.567" becomes "1234.5", while
						// "1234.56" stays whole.
						String tempStr = volume.substring(0, volume.length() - iVolumeLength < 4 ? volume.length() : 6);

						while (tempStr.endsWith("0"))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						if (tempStr.endsWith("."))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						return tempStr;
					}
					else
					{
						// Five or six integer digits keep only the integer part.
						return volume.substring(0, iVolumeLength);
					}
				}
				else if (iVolumeLength < 7)
				{
					//若未滿7位數 不作處理
					if (volume.endsWith(".0"))
					{
						return volume.substring(0, volume.length() - 2);
					}
					
					return volume;
				}
				else if (iVolumeLength < 9)
				{
					//顯示單位至萬
					if (volume.indexOf(".") < 0)
					{
						return volume.substring(0, iVolumeLength - 4) + CommonUtility.getMessageProperties(context).getProperty("MILLION");// 萬字顯示
					}
					// A "06" value with a fraction and seven or eight integer digits returns its
					// first six characters without a unit word, so "1234567.8" becomes "123456".
					return volume.substring(0, 6);
				}
				else if (iVolumeLength < 10)
				{
					//顯示單位至億
					if (volume.indexOf(".") < 0)
					{
						StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 6));
						sb2.insert(sb2.length() - 2, ".");
						return sb2.append(CommonUtility.getMessageProperties(context).getProperty("BILLION")).toString();
					}
					return new StringBuffer(volume.substring(0, volume.indexOf("."))).toString();
				}
				else if (iVolumeLength < 11)
				{
					//顯示單位至10億
					if (volume.indexOf(".") < 0)
					{
						StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 7));
						sb2.insert(sb2.length() - 1, ".");
						return sb2.append(CommonUtility.getMessageProperties(context).getProperty("BILLION")).toString();
					}
					return new StringBuffer(volume.substring(0, volume.indexOf("."))).toString();
				}
				else
				{
					//顯示單位至10億
					return volume.substring(0, iVolumeLength - 8) + CommonUtility.getMessageProperties(context).getProperty("BILLION");
				}
			}
			else if(marketType.equals("05"))
			{
				return volume;
			}//其它格式
			else if (iVolumeLength < 5)
			{
				// Remaining markets other than "05" scale by thousands. "12345" becomes "12.3"
				// (÷10^3), "1234567" becomes "1.23" (÷10^6), and "1234567890" becomes "1.23"
				// (÷10^9). The appended unit text is empty here.
				return volume;
			}
			else if (iVolumeLength < 6)
			{
				StringBuilder sb = new StringBuilder(volume.substring(0, iVolumeLength -2));
				sb.insert(sb.length() - 1, ".");
				return sb.append("").toString();
			}
			else if (iVolumeLength < 7)
			{
				return volume.substring(0, iVolumeLength -3) + "";
			}
			else if (iVolumeLength < 8)
			{
				StringBuilder sb = new StringBuilder(volume.substring(0, iVolumeLength -4));
				sb.insert(sb.length() - 2, ".");
				return sb.append("").toString();
			}
			else if (iVolumeLength < 9)
			{
				StringBuilder sb = new StringBuilder(volume.substring(0, iVolumeLength -5));
				sb.insert(sb.length() - 1, ".");
				return sb.append("").toString();
			}
			else if (iVolumeLength < 10)
			{	
				return volume.substring(0, iVolumeLength - 6) + "";
			}
			else if (iVolumeLength < 11)
			{
				StringBuilder sb = new StringBuilder(volume.substring(0, iVolumeLength -7));
				sb.insert(sb.length() - 2, ".");
				return sb.append("").toString();	
			}
			else if (iVolumeLength < 12)
			{	
				StringBuilder sb = new StringBuilder(volume.substring(0, iVolumeLength -8));
				sb.insert(sb.length() - 1, ".");
				return sb.append("").toString();
			}
			else
			{
				return volume.substring(0, iVolumeLength - 9) + "";
			}
				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reached only when a branch throws. The value returned is volume as trimmed so far, which
		// for non-"06" markets has no fraction.
		return volume;
	}

	//成交金額等格式化
	public static final String formatVolume(String marketType, String volume)
	{
		// Unlike the Context version, a null market type is not rejected here. It goes to the
		// lower branch with the listed markets, which also gives "05" the 萬/億 scaling.
		if (volume == null || volume.length() == 0 || volume.equals("0"))
		{
			return "--";
		}

		// 整數部分的位數
		int iVolumeLength = volume.indexOf(".");
		if (iVolumeLength == -1)
		{
			iVolumeLength = volume.length();
		}

		// Markets outside "01"–"06" and "10" scale by thousands rather than by 萬/億.
		if (marketType != null && !marketType.equals("01") && !marketType.equals("02") && !marketType.equals("03") && !marketType.equals("04")
				&& !marketType.equals("10") && !marketType.equals("05") && !marketType.equals("06"))
		{
			if (marketType.equals("06"))
			{
				Properties message = CommonUtility.getMessageProperties();

				if (iVolumeLength < 7 && volume.length() > iVolumeLength && !volume.endsWith(".0"))
				{
					int decPartLen = volume.length() - iVolumeLength - 1;
					if (iVolumeLength < 3)
					{
						String tempStr = volume.substring(0, decPartLen > 3 ? iVolumeLength + 4 : volume.length());

						while (tempStr.endsWith("0") || tempStr.endsWith("."))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						return tempStr;
					}
					else if (iVolumeLength < 4)
					{
						String tempStr = volume.substring(0, decPartLen > 2 ? iVolumeLength + 3 : volume.length());

						while (tempStr.endsWith("0") || tempStr.endsWith("."))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						return tempStr;
					}
					else if (iVolumeLength < 5)
					{
						String tempStr = volume.substring(0, decPartLen > 1 ? iVolumeLength + 2 : volume.length());

						while (tempStr.endsWith("0") || tempStr.endsWith("."))
						{
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						return tempStr;
					}
					else
					{
						return volume.substring(0, iVolumeLength);
					}
				}
				else if (iVolumeLength < 7)
				{
					if (volume.endsWith(".0"))
					{
						return volume.substring(0, volume.length() - 2);
					}
					return volume;
				}
				else if (iVolumeLength < 9)
				{
					return volume.substring(0, iVolumeLength - 4) + message.getProperty("MILLION");
				}
				else if (iVolumeLength < 10)
				{
					StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 6));
					sb2.insert(sb2.length() - 2, ".");
					return sb2.append(message.getProperty("BILLION")).toString();
				}
				else if (iVolumeLength < 11)
				{
					StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 7));
					sb2.insert(sb2.length() - 1, ".");
					return sb2.append(message.getProperty("BILLION")).toString();
				}
				else
				{
					return volume.substring(0, iVolumeLength - 8) + message.getProperty("BILLION");
				}
			}

			if (!marketType.equals("05"))
			{
				if (iVolumeLength < 7)
				{
					// Fewer than seven integer digits keep a fraction rounded by DecimalFormat to
					// three, two or one place for up to two, three or four digits. For example,
					// "12.3456" becomes "12.346", and five or six digits keep only the integer
					// part.
					if (volume.contains("."))
					{
						if (iVolumeLength < 3)
							return new DecimalFormat("0.000").format(new BigDecimal(volume));
						else if (iVolumeLength < 4)
							return new DecimalFormat("0.00").format(new BigDecimal(volume));
						else if (iVolumeLength < 5)
							return new DecimalFormat("0.0").format(new BigDecimal(volume));

						return volume.split("\\.")[0];
					}
					return volume;
				}
				else if (iVolumeLength < 9)
				{
					// Seven or eight integer digits drop three digits, for example "1234567"
					// becomes "1234".
					return new StringBuffer(volume.substring(0, iVolumeLength - 3)).append("").toString();
				}
				else if (iVolumeLength < 10)
				{
					// Nine digits drop five and put a point before the last remaining digit, so
					// "123456789" becomes "123.4", which is the value ÷10^6.
					StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 5));
					sb2.insert(sb2.length() - 1, ".");
					return sb2.append("").toString();
				}
				else if (iVolumeLength < 12)
				{
					// Ten or eleven digits drop six, and twelve digits drop eight with one
					// decimal, so "123456789012" becomes "123.4". Longer values drop nine.
					return new StringBuffer(volume.substring(0, iVolumeLength - 6)).append("").toString();
				}
				else if (iVolumeLength < 13)
				{
					StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 8));
					sb2.insert(sb2.length() - 1, ".");
					return sb2.append("").toString();
				}
				else
				{
					return new StringBuffer(volume.substring(0, iVolumeLength - 9)).append("").toString();
				}
			}
			return volume;
		}

		// The unit words come from the message properties without a Context. The scaling matches
		// the Context version: 7–8 integer digits ÷10^4, nine digits as "1.23", ten as "12.3", and
		// longer ÷10^8.
		Properties messageProperties = CommonUtility.getMessageProperties();

		if (iVolumeLength < 7)
		{
			if (volume.contains("."))
			{
				if (iVolumeLength < 3)
					return new DecimalFormat("0.000").format(new BigDecimal(volume));
				else if (iVolumeLength < 4)
					return new DecimalFormat("0.00").format(new BigDecimal(volume));
				else if (iVolumeLength < 5)
					return new DecimalFormat("0.0").format(new BigDecimal(volume));

				return volume.split("\\.")[0];
			}
			return volume;
		}
		else if (iVolumeLength < 9)
		{
			//顯示單位至萬
			return volume.split("\\.")[0].substring(0, iVolumeLength - 4) + messageProperties.getProperty("MILLION");
		}
		else if (iVolumeLength < 10)
		{
			//顯示單位至億
			StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 6));
			sb2.insert(sb2.length() - 2, ".");
			return sb2.append(messageProperties.getProperty("BILLION")).toString();
		}
		else if (iVolumeLength < 11)
		{
			//顯示單位至10億
			StringBuffer sb2 = new StringBuffer(volume.substring(0, iVolumeLength - 7));
			sb2.insert(sb2.length() - 1, ".");
			return sb2.append(messageProperties.getProperty("BILLION")).toString();
		}
		else
		{
			return volume.substring(0, iVolumeLength - 8) + messageProperties.getProperty("BILLION");
		}
	}

	//成交金額等格式化
	public static String formatVolumeStyleForHK(String marketType,String volume)
	{
		// Any exception, including a null market type, ends in the catch and the volume is
		// returned unchanged.
		try
		{
			if(volume == null || volume.length() == 0 )
			{
				return "--";
			}
			
			BigDecimal bigDemical = null;
			
			if((marketType.equals("07") || marketType.equals("08") || marketType.equals("09") ) )
			{
				// Together the two tests mean a length above three. Shorter values and markets
				// other than "07"–"09" pass through unchanged.
				if(volume.length()>6 || volume.length()>3)
				{
					bigDemical = new BigDecimal(volume);
					if(volume.length()>6)
					{
						bigDemical = bigDemical.divide(new BigDecimal(""));						
					}
					else
					{
						// Four to six characters are divided by 1000 and trailing zeros are
						// stripped. For example, "12500" becomes "12.5" and "3000" becomes "3".
						bigDemical = bigDemical.divide(new BigDecimal("1000"));
					}	
					
					if(bigDemical.compareTo(new BigDecimal("0")) == 0 )
						return "0";
					
					bigDemical = bigDemical.stripTrailingZeros(); 
					StringBuilder sbMode_2 = new StringBuilder();
					
					if(volume.length()>6)
					{
						sbMode_2.append(bigDemical.toPlainString());												
						sbMode_2.append("");
					}
					else
					{
						sbMode_2.append(bigDemical.toPlainString());								
						sbMode_2.append("");
					}
					
					return String.valueOf(sbMode_2);
				}
				else
					return volume;				
			}
			else
			{
				return volume;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}   
		return volume;
	}

	// 成交量顯示的單位倍數
	public static long formatVolumeUnit(String marketType, String volume)
	{
		// Returns the multiplier implied by the length of the whole string, including any point
		// and decimals. Empty or zero input returns 1.
		if(volume == null || volume.length() == 0 || volume.equals("0"))
			return 1;

		int iVolumeLength = volume.length();

		try
		{
			// For "01"–"04" and "06", seven or more characters mean units of 1000000, so "1234567"
			// under "01" gives 1000000.
			if(marketType != null && (marketType.equals("01") || marketType.equals("02") || marketType.equals("03") || marketType.equals("04") || marketType.equals("06")))
			{
				if(iVolumeLength < 7)
					return 1;
				else
					return 1000000;
			}

			// Other non-null markets except "05" step from 1 to 1000, 1000000 and then 1000000000
			// at eleven or more characters. "05" and a null market fall through to 1.
			if(marketType != null && !marketType.equals("05"))
			{
				if(iVolumeLength < 5)
					return 1;
				else if(iVolumeLength < 6)
					return 1000;
				else if(iVolumeLength < 7)
					return 1000;
				else if(iVolumeLength < 8)
					return 1000000;
				else if(iVolumeLength < 9)
					return 1000000;
				else if(iVolumeLength < 10)
					return 1000000;
				else if(iVolumeLength < 11)
					return 1000000;
				else
					return 1000000000L;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return 1;
	}

	// 成交量顯示的單位文字
	public static String formatVolumeUnitText(Context context, String marketType, String volume)
	{
		if(volume == null || volume.length() == 0 || volume.equals("0"))
			return "";

		int iVolumeLength = volume.length();

		try
		{
			if(!marketType.equals("01") && !marketType.equals("02") && !marketType.equals("03") && !marketType.equals("04") && !marketType.equals("06"))
			{
				if(!marketType.equals("05"))
				{
					if(iVolumeLength < 5)
						return "";
					else if(iVolumeLength < 6)
						return "";
					else if(iVolumeLength < 7)
						return "";
					else if(iVolumeLength < 8)
						return "";
					else if(iVolumeLength < 9)
						return "";
					else if(iVolumeLength < 10)
						return "";
					else if(iVolumeLength < 11)
						return "";
					else
						return "";
				}
				return "";
			}

			// For "01"–"04" and "06", seven or more characters take the BAIWAN message text. A
			// null market type throws inside the try and returns an empty result.
			if(iVolumeLength < 7)
				return "";

			return CommonUtility.getMessageProperties(context).getProperty("BAIWAN");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	// 最新成交數顯示
	public static String formatVolumnStyle(String volumn)
	{
		if(volumn == null || volumn.length() == 0)
		{
			return "--";
		}
		// The value must parse as a double or NumberFormatException escapes. Values under 1000000
		// come back as given.
		double dVolumn = Double.parseDouble(volumn);
		if(dVolumn < 1000000)
			return volumn;
		else if(dVolumn < 100000000)
			return moveDot(volumn, 4, 0) + ""; // 萬字顯示
		else if(dVolumn < 1000000000)
			return moveDot(volumn, 8, 2) + ""; // 億字顯示
		else if(dVolumn < 10000000000L)
			return moveDot(volumn, 8, 2) + ""; // 百億字顯示
		else
			return moveDot(volumn, 8, 0) + ""; // 千億字顯示
	}

	// 股價格式提昇
	public static String formatPrice(String marketType, String strPrice)
	{
		StringBuilder sb;

		// Under market "03", "0" stays "0" and does not become "--".
		if(marketType != null && strPrice != null && marketType.equals("03") && strPrice.equals("0"))// 權證不顯示0.000
		{
			return strPrice;
		}

		if(marketType == null || strPrice == null || strPrice.length() == 0 || strPrice.equals("0") || strPrice.equals("-") || strPrice.equals("--") || strPrice.equals("0.")
				|| strPrice.equals("0.00"))
		{
			return "--";
		}

		sb = new StringBuilder(strPrice);
		int decimal = strPrice.indexOf(".");

		try
		{
			// Markets "05" and "07" to "13" keep the price text as given.
			if(marketType.equals("05") || marketType.equals("07") || marketType.equals("08") || marketType.equals("09") || marketType.equals("10") || marketType.equals("11")
					|| marketType.equals("12") || marketType.equals("13"))
				return sb.toString();

			if(decimal == -1)// 非浮點數
			{
				// Point-free prices under five characters in "01", "02" and "06" gain ".00", so
				// "25" becomes "25.00" while "12345" is unchanged.
				if(strPrice.length() < 5 && (marketType.equalsIgnoreCase("01") || marketType.equalsIgnoreCase("02") || marketType.equalsIgnoreCase("06")))
				{
					sb.append(".00");
				}
			}
			else// 浮點數
			{
				if(marketType.equalsIgnoreCase("01") || marketType.equalsIgnoreCase("02") || marketType.equalsIgnoreCase("06"))// 僅取2位小數點
				{
					int decimalLength = strPrice.length() - 1 - decimal;

					if(decimalLength > 2)
					{
						int decimal1 = strPrice.length();
						// Trailing zeros after the second decimal are removed, but a non-zero
						// digit stops the scan. So "12.3400" becomes "12.34" and "12.345" stays. A
						// single decimal is padded, turning "12.3" into "12.30".
						for(int i = (strPrice.length() - 1); i > (decimal + 2); i--)
						{
							if(strPrice.charAt(i) == '0')
							{
								decimal1 = i;
							}
							else
							{
								break;
							}
						}
						sb.delete(decimal1, strPrice.length());
					}
					else if(decimalLength == 1)
					{
						sb.append("0");
					}

					return sb.toString();
				}

				// 移除小數點後所有'0'之字元
				int decimal2 = strPrice.length();

				// Every other market, including "03" and "04", loses trailing zeros and a bare
				// point, so "8.500" becomes "8.5" and "8.000" becomes "8".
				for(int i = (strPrice.length() - 1); i >= decimal; i--)
				{
					if(strPrice.charAt(i) == '0' || strPrice.charAt(i) == '.')
					{
						decimal2 = i;
					}
					else
					{
						break;
					}
				}

				sb.delete(decimal2, strPrice.length());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "--";
		}

		return sb.toString();
	}

	/**
	 * Null and the three listed zero spellings become "0". Other decimals lose trailing zeros and
	 * a bare point, so "0.000" also ends as "0" and "5.10" as "5.1".
	 */
	public static String formatPriceStyle(String strPrice)
	{
		StringBuilder sb;
		if(strPrice == null || strPrice.equals("0") || strPrice.equals("0.0") || strPrice.equals("0.00"))
		{
			return "0";
		}

		sb = new StringBuilder(strPrice);
		int decimal = strPrice.indexOf(".");

		if(decimal == -1)// 非浮點數
		{
			return strPrice;
		}
		else
		// 浮點數
		{
			// 移除小數點後所有'0'之字元
			int decimal2 = strPrice.length();

			for(int i = (strPrice.length() - 1); i >= decimal; i--)
			{
				if(strPrice.charAt(i) == '0' || strPrice.charAt(i) == '.')
				{
					decimal2 = i;
				}
				else
				{
					break;
				}
			}

			sb.delete(decimal2, strPrice.length());

		}

		return sb.toString();
	}

	/**
	 * Drops the last dotTail characters and, if numDec is positive, appends a point and the first
	 * numDec dropped characters. For example, ("123456789", 8, 2) gives "1.23". The string must
	 * hold at least dotTail characters, and numDec may not exceed dotTail.
	 */
	public static String moveDot(String str, int dotTail, int numDec)
	{
		if(str == null || str.length() == 0)
		{
			return str;
		}

		StringBuffer sb = new StringBuffer();
		sb.append(str.substring(0, str.length() - dotTail));

		if(numDec > 0)
		{
			sb.append(".");
			sb.append(str.substring(str.length() - dotTail, (str.length() - dotTail) + numDec));
		}
		return sb.toString();
	}

	/**
	 * Commas are stripped before parsing. An unparseable price counts as 0, but a reference that
	 * is neither a placeholder nor numeric throws NumberFormatException.
	 */
	public static int getTVFinanceColor(String cF, String cR)
	{
		double center = 0;
		double reference = 0;

		if(cF == null || cF.length() == 0)
		{
			center = 0;
		}
		else
		{
			try
			{
				center = Double.parseDouble(cF.replaceAll(",", ""));
			}
			catch(Exception e)
			{
				center = 0.0;
			}
		}

		if(cR == null || cR.length() == 0 || cR.equals("--") || cR.equals("-"))
		{
			reference = 0;
		}
		else
		{
			reference = Double.parseDouble(cR.replaceAll(",", ""));
		}

		return getTVFinanceColor(center, reference);
	}

	/**
	 * A zero reference selects its own fixed colour before any comparison. Otherwise one of three
	 * fixed ARGB values is chosen for above, below or equal.
	 */
	public static int getTVFinanceColor(double center, double reference)
	{
		if(reference == 0)
			return -256;

		if(center > reference)
			return -11751600;
		else if(center < reference)
			return -50384;
		else
			return -16121;
	}

	/**
	 * 
	 * @param cF
	 *            當日價
	 * @param cR
	 *            參考價(比較值)
	 * @return int
	 */
	public static int getFinanceColor(String cF, String cR, int[] color)
	{
		// The array must hold at least four entries: [0] when below the reference, [1] when above,
		// [2] when equal, and [3] when the reference is zero or missing.
		double center = 0;
		double reference = 0;

		if(cF == null || cF.length() == 0)
		{
			center = 0;
		}
		else
		{
			try
			{
				center = Double.parseDouble(cF.replaceAll(",", ""));
			}
			catch(Exception e)
			{
				center = 0.0;
			}
		}

		if(cR == null || cR.length() == 0 || cR.equals("--") || cR.equals("-"))
		{
			reference = 0;
		}
		else
		{
			reference = Double.parseDouble(cR.replaceAll(",", ""));
		}

		return getFinanceColor(center, reference, color);
	}

	/**
	 * Returns 1, -1 or 0 for now above, below or equal to pre. Null input gives 0.
	 */
	public static int getUpDnPriceStatus(String nowStr, String preStr)
	{
		if(nowStr == null || preStr == null)
			return 0;

		int now = 0;
		double now2 = 0;

		int pre = 0;
		double pre2 = 0;

		int nowPoint = nowStr.indexOf(".");
		if(nowPoint == -1)
		{
			now = Integer.parseInt(nowStr);
			now2 = 0;
		}
		else
		{
			now = Integer.parseInt(nowStr.substring(0, nowPoint));
			now2 = Double.parseDouble("0" + nowStr.substring(nowPoint, nowStr.length()));
		}

		int prePoint = preStr.indexOf(".");
		if(prePoint == -1)
		{
			pre = Integer.parseInt(preStr);
			pre2 = 0;
		}
		else
		{
			pre = Integer.parseInt(preStr.substring(0, prePoint));
			pre2 = Double.parseDouble("0" + preStr.substring(prePoint, preStr.length()));
		}

		// Integer parts are compared as ints first, and only equal integer parts fall to the
		// fractions. For example, "10.5" against "10.25" compares 0.5 with 0.25 and returns 1.
		// Parts beyond int range or containing commas throw.
		if(now > pre)
			return 1;
		else if(now < pre)
			return -1;
		else
		{
			if(now2 > pre2)
				return 1;
			else if(now2 < pre2)
				return -1;
		}

		return 0;
	}

	/**
	 * 
	 * @param cF
	 *            當日價
	 * @param cR
	 *            參考價(比較值)
	 * @return int
	 */
	public static int getFinanceColor(String cF, String cR)
	{
		double center = 0;
		double reference = 0;

		if(cF == null || cF.length() == 0)
		{
			center = 0;
		}
		else
		{
			try
			{
				center = Double.parseDouble(cF.replaceAll(",", ""));
			}
			catch(Exception e)
			{
				center = 0.0;
			}
		}

		if(cR == null || cR.length() == 0 || cR.equals("--") || cR.equals("-"))
		{
			reference = 0;
		}
		else
		{
			// Here both parses are guarded, so any unparseable reference counts as 0 and selects
			// the no-reference colour.
			try
			{
				reference = Double.parseDouble(cR.replaceAll(",", ""));
			}
			catch(Exception e)
			{
				reference = 0;
			}
		}
		return getFinanceColor(center, reference);
	}

	public static int getFinanceColor(double center, double reference)
	{
		if(reference == 0)
			return -4484080;

		// A price above the reference takes the skin's ColorDown entry and one below takes
		// ColorUp. An equal price uses Z06 when CommonInfo.showMode is 3, otherwise ColorFlap.
		if(center > reference)
			return SkinUtility.getColor(SkinKey.ColorDown);
		else if(center < reference)
			return SkinUtility.getColor(SkinKey.ColorUp);
		else
		{
			int mode = CommonInfo.showMode;
			if(mode == 3)
				return SkinUtility.getColor(SkinKey.Z06);
			else
				return SkinUtility.getColor(SkinKey.ColorFlap);// 平盤顏色
		}
	}

	/**
	 * 
	 * @param center
	 *            當日價
	 * @param reference
	 *            參考價(比較值)
	 * @return int
	 */
	public static int getFinanceColor(double center, double reference, int[] color)
	{
		if(reference == 0)
			return color[3];

		if(center > reference)
			return color[1];
		else if(center < reference)
			return color[0];
		else
			return color[2];
	}

	/**
	 * Picks a step from the magnitude: above 9999 gives 20, above 999 gives 2, above 99 gives 0.5,
	 * above 9 gives 0.1, and otherwise 0.01. For example, 150 gives 0.5.
	 */
	public static double getTopButtomInterval(double iHeigth)
	{
		double interval = 0;

		if(iHeigth > 9999)
		{
			interval = 20;
		}
		else if(iHeigth > 999)
		{
			interval = 2;
		}
		else if(iHeigth > 99)
		{
			interval = 0.5;
		}
		else if(iHeigth > 9)
		{
			interval = 0.1;
		}
		else
			interval = 0.01;
		return interval;
	}

	// 觀察報價 - 盤中借券格式化
	public static int getStartDayColor(String strFlag, String strPriceName)
	{
		// The flag is checked first: null or "0" gives white and more than seven characters gives
		// yellow. Only then does the price name choose green for "0", red for "1", white for null
		// and yellow otherwise.
		if(strFlag == null || strFlag.equals("0"))
			return Color.WHITE;

		if(strFlag.length() > 7)
			return Color.YELLOW;

		if(strPriceName == null)
			return Color.WHITE;

		if(strPriceName.equals("0"))
			return Color.GREEN;
		else if(strPriceName.equals("1"))
			return Color.RED;
		else
			return Color.YELLOW;
	}
	
	/**
	 * Converts a decimal string to a long scaled by 10000, truncating past four decimals.
	 * Placeholders give 0, non-numeric text throws, and overflow is not checked.
	 */
	public static long converLong(String str)
	{
		if (str == null || str.length() == 0 || str.equals("-") || str.equals("--"))
		{
			return 0;
		}
		
		if (str.contains("."))
		{
			StringBuilder temp = new StringBuilder(str);
			
			int pos = str.indexOf(".");
			// With more than four decimals, for example "12.345678", the point is removed and
			// digits past the fourth decimal are deleted, giving 123456.
			if (pos +5 < temp.length())//多於四位
			{
				temp.delete(pos, pos+1);
				temp.delete(pos+4, temp.length());
				return Long.parseLong(temp.toString());
			}
			else if (pos +5 == temp.length())//剛好四
			{
				temp.delete(pos, pos+1);
				return Long.parseLong(temp.toString());
			}
			else
			{
				// i is how many decimals are missing from four. "12.3" has one decimal, so "123"
				// is multiplied by 10 three times to give 123000. A bare "12." gets i = 4 and
				// gives 120000.
				long i = (4 - (temp.length() - (pos +1)));
				temp.delete(pos, pos+1);
				long result = Long.parseLong(temp.toString());
				for (int k = 0; k< i; k++)
				{
					result *=10;
				}
				return result;
			}
		}
		else
		{
			return (Long.parseLong(str)) * 10000;
		}
	}
	
	/**
	 * Inverse of converLong: the last four digits become the fraction, so 123456 gives "12.3456",
	 * 5 gives "0.0005" and -5 gives "-0.0005". Zero returns "0" without decimals.
	 */
	public static String converString (long value)
	{
		if (value == 0)
		{
			return "0";
		}
		StringBuilder temp = new StringBuilder();
		temp.append(Long.toString(value));
		int pos = 0;
		
		// The offset skips the minus sign so that zero padding is inserted after it.
		if (value < 0)
		{
			pos = 1;
		}
		
		if ((temp.length() - pos) == 1)
		{
			temp.insert(pos,"0.000");
		}
		else if (temp.length() - pos == 2)
		{
			temp.insert(pos,"0.00");
		}
		else if (temp.length() - pos == 3)
		{
			temp.insert(pos,"0.0");
		}
		else if (temp.length() - pos == 4)
		{
			temp.insert(pos,"0.");
		}
		else
		{
			temp.insert(temp.length() - 4, ".");
		}
		
		return temp.toString();
	}

}
