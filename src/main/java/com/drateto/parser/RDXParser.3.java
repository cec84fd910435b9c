package com.drateto.parser;

import shared.util.text.format.TextFormatter;
import com.drateto.loginflow.DataUtil;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Properties;

/**
 * RDX 資料的解析
 */
public class RDXParser {

	public static final String FIELD_SEPARATOR = String.valueOf((char)2);
    public static final String SEPARATOR = String.valueOf((char)4);
    /**
	 * table中的key及value符號
	 */
	public static final String KEY_VALUE_SEPARATOR = String.valueOf((char)3);

	/**
	 * 解析單一欄位並寫入即時行情的Item
	 *
	 * @param field 以key及value符號連接的欄位
	 * @param item  儲存即時行情的Item
	 */
	private static void applyFieldToItem(String field, STKItem item) {
		String[] keyValue = field.split(KEY_VALUE_SEPARATOR);
		String key = keyValue[0];
		String value = keyValue[1];

		if (key.equals("0012")) {
			item.availableDealDataTime = value;
		} else if (key.equals("0101")) {
			if (!value.equals("-")) {
				String[] date = value.split("-");
				item.date1 = date[0] + date[1] + date[2];
				if (item.time != null) {
					String time = item.date1 + item.time;
					if (item.date == null || !item.date.equals(time)) {
						item.pushFlag.putBoolean("DATE", true);
					}
					item.date = time;
				}
				try {
					item.year = date[0];
				} catch (StringIndexOutOfBoundsException exception) {
					item.year = "0000";
				}
				try {
					item.month = date[1];
				} catch (StringIndexOutOfBoundsException exception) {
					item.month = "00";
				}
				try {
					item.day = date[2];
				} catch (StringIndexOutOfBoundsException exception) {
					item.day = "00";
				}
			}
		} else if (key.equals("0102")) {// TIME
			if (!value.equals("-")) {
				String[] time = value.split(":");
				item.time = time[0] + time[1] + time[2];
				if (item.date1 != null) {
					String date = item.date1 + item.time;
					if (item.date == null || !item.date.equals(date)) {
						item.pushFlag.putBoolean("TIME", true);
					}
					item.date = date;
				}
				try {
					item.hour = time[0];
				} catch (StringIndexOutOfBoundsException exception) {
					item.hour = "00";
				}
				try {
					item.minute = time[1];
				} catch (StringIndexOutOfBoundsException exception) {
					item.minute = "00";
				}
				try {
					item.second = time[2];
				} catch (StringIndexOutOfBoundsException exception) {
					item.second = "00";
				}
			}
		} else if (key.equals("0010")) {// currency
			if (!value.equals("-")) {
				try {
					String[] currency = value.split("_");
					if (currency != null && currency.length >= 2 && !currency[0].equals("")) {
						item.currencyCode = currency[0];
						item.currencyName = currency[1];
					}
				} catch (Exception e) {
					item.currencyCode = null;
					item.currencyName = null;
				}
			}
		} else if (key.equals("0011")) {// trade_day
			if (item.tradeDay != null && !item.tradeDay.equals("-") && value.equals("-")) {
				// TRADE_DAY > "-" ==> "-"
				item.pushFlag.putBoolean("TRADE_DAY", true);
			}
			item.tradeDay = value;
		} else if (key.equals("0107")) {// buy
			if (item.buy == null || !item.buy.equals(value)) {
				item.pushFlag.putBoolean("BUY", true);
			}
			item.buy = value;
		} else if (key.equals("0110")) {// sell
			if (item.sell == null || !item.sell.equals(value)) {
				item.pushFlag.putBoolean("SELL", true);
			}
			item.sell = value;
		} else if (key.equals("0104")) {// deal
			if (item.deal == null || !item.deal.equals(value)) {
				item.pushFlag.putBoolean("DEAL", true);
			}
			item.deal = value;
		} else if (key.equals("0116")) {// all_volume
			if (item.allVolume == null || !item.allVolume.equals(value)) {
				item.pushFlag.putBoolean("ORDER_VOLUME", true);
			}
			item.allVolume = value;
		} else if (key.equals("0105")) {// hi
			if (item.hi == null || !item.hi.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.hi = value;
		} else if (key.equals("0106")) {// low
			if (item.low == null || !item.low.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.low = value;
		} else if (key.equals("0113")) {// volume
			if (item.volume == null || !item.volume.equals(value)) {
				item.pushFlag.putBoolean("VOLUME", true);
				item.pushFlag.putBoolean("DEAL_VOLUME", true);
			}
			item.volume = value;
		} else if (key.equals("0002")) {// y_close
			if (item.yClose == null || !item.yClose.equals(value)) {
				item.pushFlag.putBoolean("YCLOSE", true);
			}
			item.yClose = value;
		} else if (key.equals("0003")) {// up_price
			if (item.upPrice == null || !item.upPrice.equals(value)) {
				item.pushFlag.putBoolean("UP_PRICE", true);
			}
			item.upPrice = value;
		} else if (key.equals("0004")) {// down_price
			if (item.downPrice == null || !item.downPrice.equals(value)) {
				item.pushFlag.putBoolean("DOWN_PRICE", true);
			}
			item.downPrice = value;
		} else if (key.equals("0103")) {// open
			if (item.open == null || !item.open.equals(value)) {
				item.pushFlag.putBoolean("OPEN", true);
			}
			item.open = value;
		} else if (key.equals("0108")) {// c_b_volume
			if (item.cBVolume == null || !item.cBVolume.equals(value)) {
				item.pushFlag.putBoolean("CB_VOLUME", true);
			}
			item.cBVolume = value;
		} else if (key.equals("0111")) {// c_s_volume
			if (item.cSVolume == null || !item.cSVolume.equals(value)) {
				item.pushFlag.putBoolean("CS_VOLUME", true);
			}
			item.cSVolume = value;
		} else if (key.equals("0109")) {// index_c_buy
			if (item.indexCBuy == null || !item.indexCBuy.equals(value)) {
				item.pushFlag.putBoolean("C_BUY", true);
				item.pushFlag.putBoolean("", true);
			}
			item.indexCBuy = value;
		} else if (key.equals("0112")) {// index_c_sell
			if (item.indexCSell == null || !item.indexCSell.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.indexCSell = value;
		} else if (key.equals("0123")) {// 商品狀態旗標
			if (value.equals("-") || value.equals("")) {
				return;
			}

			if (item.stockActiveFlags == null) {
				item.stockActiveFlags = new boolean[12];
			}

			if (value.equals("-")) {
				for (int i = 0; i < 12; i++) {
					item.stockActiveFlags[i] = false;
				}
				item.stockActiveFlags[8] = true;
				return;
			}

			Long status = Long.parseLong(value);
			long tmp = 1;
			for (int i = 0; i < 12; i++) {
				if ((status & tmp) > 0) {
					item.stockActiveFlags[i] = true;
				} else {
					item.stockActiveFlags[i] = false;
				}
				tmp = tmp * 2;
			}
			item.stockActiveFlags[8] = false;
		} else if (key.equals("0114")) {// startday
			if (item.startDay == null || !item.startDay.equals(value)) {
				item.pushFlag.putBoolean("STARTDAY", true);
			}
			item.startDay = value;
		} else if (key.equals("0115")) {// capital
			if (value.equals("-")) {
				item.capital = value;
			} else {
				if (item.capital == null || !item.capital.equals(value)) {
					item.pushFlag.putBoolean("CAPITAL", true);
				}
				item.capital = value;
			}
		} else if (key.equals("0124")) {// buy_5
			if (value.equals("-") || value.equals("0")) {
				item.buyPrice5 = null;
				item.buyVolume5 = null;
			} else {
				String[] str = value.split(":");
				String[] buyPrice5 = new String[str.length];
				String[] buyVolume5 = new String[str.length];
				BigDecimal buyVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("_");
					buyPrice5[i] = str1[0];
					buyVolume5[i] = str1[1];
					try {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(buyVolume5[i]));
					} catch (Exception e) {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.buyPrice5 = buyPrice5;
				item.buyVolume5 = buyVolume5;
				if (buyVolume5.length == 0) {
					item.buyVolumeTotal = "--";
				} else {
					item.buyVolumeTotal = String.valueOf(buyVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0125")) {// sell_5
			if (value.equals("-") || value.equals("0")) {
				item.sellPrice5 = null;
				item.sellVolume5 = null;
			} else {
				String[] str = value.split(":");
				String[] sellPrice5 = new String[str.length];
				String[] sellVolume5 = new String[str.length];
				BigDecimal sellVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("_");
					sellPrice5[i] = str1[0];
					sellVolume5[i] = str1[1];
					try {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(sellVolume5[i]));
					} catch (Exception e) {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.sellPrice5 = sellPrice5;
				item.sellVolume5 = sellVolume5;
				if (sellVolume5.length == 0) {
					item.sellVolumeTotal = "--";
				} else {
					item.sellVolumeTotal = String.valueOf(sellVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0126")) {// fictitious1
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[0] = value;
			}
		} else if (key.equals("0127")) {// fictitious2
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[1] = value;
			}
		} else if (key.equals("0128")) {// fictitious3
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[2] = value;
			}
		} else if (key.equals("0129")) {// fictitious4
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[3] = value;
			}
		} else if (key.equals("0131")) {// noffset
			if (item.nOffset == null || !item.nOffset.equals(value)) {
				item.pushFlag.putBoolean("NOFFSET", true);
			}
			item.nOffset = value;
		} else if (key.equals("0133")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[0] = value;
		} else if (key.equals("0134")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[1] = value;
		} else if (key.equals("0135")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[2] = value;
		} else if (key.equals("0136")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[3] = value;
		} else if (key.equals("0137")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[4] = value;
		} else if (key.equals("0138")) {// updn_price
			if (item.upDnPrice == null || !item.upDnPrice.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.upDnPrice = value;
			try{
				item.upDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.upDnPriceNOSign = value;
			}
		} else if (key.equals("0139")) {// range
			String range = String.valueOf(DataUtil.absoluteValue(value));
			if (item.range == null || !item.range.equals(range)) {
				item.pushFlag.putBoolean("RANGE", true);
			}
			item.range = range;
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					item.upDnFlag = "-";
				}else{
					if (Double.parseDouble(value) > 0){
						item.upDnFlag = "+";
					}else {
						item.upDnFlag = "=";
					}
				}
			}else{
				item.upDnFlag = "=";
			}
		} else if (key.equals("0140")) {// flap
			if (item.flap == null || !item.flap.equals(value)) {
				item.pushFlag.putBoolean("FLAP", true);
			}
			item.flap = value;
		} else if (key.equals("0141")) {// adv_deal
			if (item.advDeal == null || !item.advDeal.equals(value)) {
				item.pushFlag.putBoolean("ADV_PRICE", true);
				item.pushFlag.putBoolean("", true);
			}
			item.advDeal = value;
			if (value.equals("")) {
				item.advDeal = "--";
			}
		} else if (key.equals("0142")) {// forecast
			if (item.forecast == null || !item.forecast.equals(value)) {
				item.pushFlag.putBoolean("FORECAST", true);
			}
			item.forecast = value;
		} else if (key.equals("0143")) {// all_volume_single
			if (item.allVolumeSingle == null || !item.allVolumeSingle.equals(value)) {
				item.pushFlag.putBoolean("ALL_VOLUME_SINGLE", true);
			}
			item.allVolumeSingle = value;
		} else if (key.equals("0201")) {
			item.oddLotDate = value;
		} else if (key.equals("0202")) {
			item.oddLotTime = value;
		} else if (key.equals("0203")) {
			item.oddLotDeal = value;
		} else if (key.equals("0204")) {
			item.oddLotBuy = value;
		} else if (key.equals("0205")) {
			item.oddLotSell = value;
		} else if (key.equals("0206")) {
			item.oddLotVolume = value;
		} else if (key.equals("0130")) {
			item.reckon = value;
			item.pushFlag.putBoolean("RECKON", true);
		}else if (key.equals("9999")) {
			if (!value.equals("-")) {
				item.error = value;
				if(CommonUtility.getMessageProperties()!=null){
					Properties prop = CommonUtility.getMessageProperties();
					if(value.equals("9001")){
						item.error = prop.getProperty("RDX_ERROR_9001");
					}else if(value.equals("9101")){
						item.error = prop.getProperty("RDX_ERROR_9101");
					}else if(value.equals("9102")){
						item.error = prop.getProperty("RDX_ERROR_9102");
					}else if(value.equals("9201")){
						item.error = prop.getProperty("RDX_ERROR_9201");
					}
				}
			}
		} else if (key.equals("0119")) {
			if (value.equals("1")) {
				item.ioDishFlag = "0";
			} else if (value.equals("2")) {
				item.ioDishFlag = "1";
			} else {
				item.ioDishFlag = value;
			}
		} else if (key.equals("0120")) {
			item.ioCount = value;
		} else if (key.equals("0121")) {
			if (item.insideVolume == null || !item.insideVolume.equals(value)) {
				item.pushFlag.putBoolean("INSIDE", true);
			}
			item.insideVolume = value;
		} else if (key.equals("0122")) {
			if (item.outsideVolume == null || !item.outsideVolume.equals(value)) {
				item.pushFlag.putBoolean("OUTSIDE", true);
			}
			item.outsideVolume = value;
		} else if (key.equals("0006")) {// unit
			try {
				if(value!=null&&value.length()>1&&!value.equals("-")){
					item.unit = value;
				}else{
					item.unit = "1000";
				}
			} catch (Exception e) {
				item.unit = "1000";
			}
		} else if (key.startsWith("05") && Integer.parseInt(key.substring(2)) <= 36){
			if (!value.equals("-")) {
				int startIndex = Integer.parseInt(key.substring(2));
				final int CHAR_String_MIN = 111;

				if (item.nData == null) { // 0501~0536 每個欄位佔兩格
					item.nData = new int[72];
					for (int i=0; i<item.nData.length; i++) {
						item.nData[i] = -66;
					}
				}

				try {
					byte[] bytes = value.getBytes("US-ASCII");
					int min0 = bytes[0];
					int min1 = bytes[1];
					item.nData[(2*startIndex)-2] = min0 - CHAR_String_MIN;
					item.nData[(2*startIndex)-1] = min1 - CHAR_String_MIN;
					item.stkKey.putBoolean("SMALL_NC", true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (key.equals("0008")) {// class
			item.rdxErrorCode0008 = value;
			item.classes = value;
			item.pushFlag.putBoolean("CLASS", true);
			item.pushFlag.putBoolean("RDX_ERROR_CODE", true);
			if (1 == (1 & (Long.parseLong(item.classes)>>17))) // 零股盤中商品
			{
				item.oddIntraflag = true;
			}
		} else if (key.equals("0019")) {// 零股盤中 Class
			item.oddIntraClasses = value;
			item.pushFlag.putBoolean("ODD_INTRA_CLASSES", true);
		} else if (key.equals("0208")) {// oddintra_date
			item.oddIntraDate = value;
			item.pushFlag.putBoolean("ODD_INTRA_DATE", true);
		} else if (key.equals("0209")) {// oddintra_time
			item.oddIntraTime = value;
			item.pushFlag.putBoolean("ODD_INTRA_TIME", true);
		} else if (key.equals("0210")) {// oddintra_deal
			item.oddIntraDeal = value;
			item.pushFlag.putBoolean("ODD_INTRA_DEAL", true);
		} else if (key.equals("0211")) {// oddintra_volume
			item.oddIntraVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_VOLUME", true);
		} else if (key.equals("0212")) {// oddintra_startday
			item.oddIntraStartDay = value;
			item.pushFlag.putBoolean("ODD_INTRA_STARTDAY", true);
		} else if (key.equals("0213")) {// oddintra_capital
			item.oddIntraCapital = value;
			item.pushFlag.putBoolean("ODD_INTRA_CAPITAL", true);
		} else if (key.equals("0214")) {// oddintra_open
			item.oddIntraOpen = value;
			item.pushFlag.putBoolean("ODD_INTRA_OPEN", true);
		} else if (key.equals("0215")) {// oddintra_hi
			item.oddIntraHi = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0216")) {// oddintra_low
			item.oddIntraLow = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0217")) {// oddintra_buy
			item.oddIntraBuy = value;
			item.pushFlag.putBoolean("ODD_INTRA_BUY", true);
		} else if (key.equals("0218")) {// oddintra_cb_volume
			item.oddIntraCBVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_CB_VOLUME", true);
		} else if (key.equals("0219")) {// oddintra_sell
			item.oddIntraSell = value;
			item.pushFlag.putBoolean("ODD_INTRA_SELL", true);
		} else if (key.equals("0220")) {// oddintra_cs_volume
			item.oddIntraCSVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_CS_VOLUME", true);
		} else if (key.equals("0221")) {// oddintra_product_status
			item.oddIntraProductStatus = value;
			item.pushFlag.putBoolean("ODD_INTRA_PRODUCT_STATUS", true);
		} else if (key.equals("0222")) {// oddintra_iodishflag
			if (value.equals("1")) {
				item.oddIntraIODishFlag = "0";
			} else if (value.equals("2")) {
				item.oddIntraIODishFlag = "1";
			} else {
				item.oddIntraIODishFlag = value;
			}
			item.pushFlag.putBoolean("ODD_INTRA_IODISHFLAG", true);
		} else if (key.equals("0223")) {// oddintra_inoutside_volume
			item.oddIntraInOutSideVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_INOUTSIDE_VOLUME", true);
		} else if (key.equals("0224")) {// oddintra_inside_volume
			item.oddIntraInsideVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_INSIDE_VOLUME", true);
		} else if (key.equals("0225")) {// oddintra_outside_volume
			item.oddIntraOutsideVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_OUTSIDE_VOLUME", true);
		} else if (key.equals("0226")) {// oddintra_dno
			item.oddIntraDNO = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0227")) {// oddintra_upDn_price
			item.oddIntraUpDnPrice = value;
			item.pushFlag.putBoolean("", true);
			try{
				item.oddIntraUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddIntraUpDnPriceNOSign = value;
			}
		} else if (key.equals("0228")) {// oddintra_range
			item.pushFlag.putBoolean("ODD_INTRA_RANGE", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.downPrice)) {
						item.oddIntraUpDnFlag="/";
					} 
					else {
						item.oddIntraUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddIntraUpDnPrice) &&
			                  (Double.parseDouble(item.oddIntraUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.upPrice)) {
							item.oddIntraUpDnFlag="*";
						} 
						else {
							item.oddIntraUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddIntraUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddIntraUpDnFlag="=";
			}
			item.oddIntraRange = TextFormatter.format(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0229")) {// oddintra_flap
			item.oddIntraFlap = value;
			item.pushFlag.putBoolean("ODD_INTRA_FLAP", true);
		} else if (key.equals("0230")) {// oddintra_adv_deal
			item.oddIntraAdvDeal = value;
			item.pushFlag.putBoolean("ODD_INTRA_ADV_PRICE", true);
		} else if (key.equals("0231")) {// oddintra_spread
			item.oddIntraSpread = value;
			item.pushFlag.putBoolean("ODD_INTRA_SPREAD", true);
		} else if (key.equals("0232")) {// oddintra_buy_5
			if (!value.equals("-") && !value.equals("0")) {
				String[] str = value.split(":");
				String[] buyPrice5 = new String[str.length];
				String[] buyVolume5 = new String[str.length];
				BigDecimal buyVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("_");
					buyPrice5[i] = str1[0];
					buyVolume5[i] = str1[1];
					try {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(buyVolume5[i]));
					} catch (Exception e) {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraBuyPrice5 = buyPrice5;
				item.oddIntraBuyVolume5 = buyVolume5;
				if (buyVolume5.length == 0) {
					item.oddIntraBuyVolumeTotal = "--";
				} else {
					item.oddIntraBuyVolumeTotal = String.valueOf(buyVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0233")) {// oddintra_sell_5
			if (!value.equals("-")) {
				String[] str = value.split(":");
				String[] sellPrice5 = new String[str.length];
				String[] sellVolume5 = new String[str.length];
				BigDecimal sellVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("_");
					sellPrice5[i] = str1[0];
					sellVolume5[i] = str1[1];
					try {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(sellVolume5[i]));
					} catch (Exception e) {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraSellPrice5 = sellPrice5;
				item.oddIntraSellVolume5 = sellVolume5;
				if (sellVolume5.length == 0) {
					item.oddIntraSellVolumeTotal = "--";
				} else {
					item.oddIntraSellVolumeTotal = String.valueOf(sellVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0234")) {// oddTry_date
			item.oddTryDate = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0235")) {// oddTry_time
			item.oddTryTime = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0236")) {// oddTry_deal
			item.oddTryDeal = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0237")) {// oddTry_startday
			item.oddTryStartDay = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0238")) {// oddTry_buy
			item.oddTryBuy = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0239")) {// oddTry_sell
			item.oddTrySell = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0240")) {// oddTry_iodishflag
			if (value.equals("1")) {
				item.oddTryIODishFlag = "0";
			} else if (value.equals("2")) {
				item.oddTryIODishFlag = "1";
			} else {
				item.oddTryIODishFlag = value;
			}
			item.pushFlag.putBoolean("ODD_TRY_IODISHFLAG", true);
		} else if (key.equals("0241")) {// oddTry_dno
			item.oddTryDNO = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0242")) {// oddTry_upDn_price
			item.oddTryUpDnPrice = value;
			item.pushFlag.putBoolean("", true);
			try{
				item.oddTryUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddTryUpDnPriceNOSign = value;
			}
		} else if (key.equals("0243")) {// oddTry_range
			item.pushFlag.putBoolean("", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.downPrice)) {
						item.oddTryUpDnFlag="/";
					} 
					else {
						item.oddTryUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddTryUpDnPrice) &&
			                  (Double.parseDouble(item.oddTryUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.upPrice)) {
							item.oddTryUpDnFlag="*";
						} 
						else {
							item.oddTryUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddTryUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddTryUpDnFlag="=";
			}
			item.oddTryRange = TextFormatter.format(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0244")) {// oddTry_spread
			item.oddTrySpread = value;
			item.pushFlag.putBoolean("", true);
		}else if (key.equals("0245")) {// ODD_TRY_SPREAD_RATE
			item.oddTrySpreadRate = value;
			item.pushFlag.putBoolean("ODD_TRY_SPREAD_RATE", true);
        }else if (key.equals("0246")) {// ODD_INTRA_SPREAD_RATE
            item.oddIntraSpreadRate = value;
            item.pushFlag.putBoolean("ODD_INTRA_SPREAD_RATE", true);
        }else if (key.equals("0301")) {// pause_deal_datatime
			if (value.equals("-")) {
				item.pauseDealDateTime = "000000";
			} else {
				item.pauseDealDateTime = value;
				if (item.resumeDealDataTime != null && item.resumeDealDataTime.equals("000000")) {
					item.resumeDealDataTime = "999999";
				}
			}
		} else if (key.equals("0302")) {// resume_deal_datatime
			if (value.equals("-")) {
				if (item.pauseDealDateTime != null && item.pauseDealDateTime.length() == 6) {
					if(item.pauseDealDateTime.equals("000000")){
						item.resumeDealDataTime = "000000";
					}else{
						item.resumeDealDataTime = "999999";
					}
				} else {
					item.resumeDealDataTime = "000000";
				}
			} else {
				item.resumeDealDataTime = value;
			}
		} else if (key.equals("0132")) {// DNO
			item.DNO = value;
		} else if (key.equals("0208")) {// INTRA_DATE
			item.oddIntraDate = value;
			item.stkKey.putBoolean("ODD_INTRA_DATE", true);
		} else if (key.equals("0209")) {// INTRA_TIME
			item.oddIntraTime = value;
			item.stkKey.putBoolean("ODD_INTRA_TIME", true);
		} else if (key.equals("0210")) {// INTRA_DEAL
			item.oddIntraDeal = value;
			item.stkKey.putBoolean("ODD_INTRA_DEAL", true);
		} else if (key.equals("0211")) {// INTRA_VOLUME
			item.oddIntraVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_VOLUME", true);
		} else if(key.equals("0212")) {// INTRA_STARTDAY
			item.oddIntraStartDay = value;
			item.stkKey.putBoolean("ODD_INTRA_STARTDAY", true);
		} else if (key.equals("0213")) {// INTRA_CAPITAL
			item.oddIntraCapital = value;
			item.stkKey.putBoolean("ODD_INTRA_CAPITAL", true);
		} else if (key.equals("0214")) {// INTRA_OPEN
			item.oddIntraOpen = value;
			item.stkKey.putBoolean("ODD_INTRA_OPEN", true);
		} else if (key.equals("0215")) {// INTRA_HI
			item.oddIntraHi = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0216")) {// INTRA_LOW
			item.oddIntraLow = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0217")) {// INTRA_BUY
			item.oddIntraBuy = value;
			item.stkKey.putBoolean("ODD_INTRA_BUY", true);
		} else if (key.equals("0218")) {// INTRA_CB_VOLUME
			item.oddIntraCBVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_CB_VOLUME", true);
		} else if (key.equals("0219")) {// INTRA_SELL
			item.oddIntraSell = value;
			item.stkKey.putBoolean("ODD_INTRA_SELL", true);
		} else if (key.equals("0220")) {// INTRA_CS_VOLUME
			item.oddIntraCSVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_CS_VOLUME", true);
		} else if (key.equals("0221")) {// INTRA_PRODUCT_STATUS
			item.oddIntraProductStatus = value;
			item.stkKey.putBoolean("ODD_INTRA_PRODUCT_STATUS", true);
		} else if (key.equals("0222")) {// INTRA_IODISHFLAG
			if (value.equals("1")) {
				item.oddIntraIODishFlag = "0";
			} else if (value.equals("2")) {
				item.oddIntraIODishFlag = "1";
			} else {
				item.oddIntraIODishFlag = value;
			}
			item.stkKey.putBoolean("ODD_INTRA_IODISHFLAG", true);
		} else if (key.equals("0223")) {// INTRA_INOUTSIDE_VOLUME
			item.oddIntraInOutSideVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_INOUTSIDE_VOLUME", true);
		} else if (key.equals("0224")) {// INTRA_INSIDE_VOLUME
			item.oddIntraInsideVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_INSIDE_VOLUME", true);
		} else if (key.equals("0225")) {// INTRA_OUTSIDE_VOLUME
			item.oddIntraOutsideVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_OUTSIDE_VOLUME", true);
		} else if (key.equals("0226")) {// INTRA_DNO
			item.oddIntraDNO = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0227")) {// INTRA_UPDN_PRICE
			item.oddIntraUpDnPrice = value;
			item.stkKey.putBoolean("", true);
			try{
				item.oddIntraUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddIntraUpDnPriceNOSign = value;
			}
		} else if (key.equals("0228")) {// INTRA_RANGE
			item.stkKey.putBoolean("ODD_INTRA_RANGE", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.downPrice)) {
						item.oddIntraUpDnFlag="/";
					} 
					else {
						item.oddIntraUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddIntraUpDnPrice) &&
			                  (Double.parseDouble(item.oddIntraUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.upPrice)) {
							item.oddIntraUpDnFlag="*";
						}
						else {
							item.oddIntraUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddIntraUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddIntraUpDnFlag="=";
			}
			item.oddIntraRange = TextFormatter.format(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0229")) {// INTRA_FLAP
			item.oddIntraFlap = value;
			item.stkKey.putBoolean("ODD_INTRA_FLAP", true);
		} else if (key.equals("0230")) {// INTRA_ADV_DEAL
			item.oddIntraAdvDeal = value;
			item.stkKey.putBoolean("ODD_INTRA_ADV_PRICE", true);
		} else if (key.equals("0231")) {// INTRA_SPREAD
			item.oddIntraSpread = value;
			item.stkKey.putBoolean("ODD_INTRA_SPREAD", true);
		} else if (key.equals("0232")) {// INTRA_BUY_5
			if (!value.equals("-") && !value.equals("0")) {
				String[] str = value.split(":");
				String[] buyPrice5 = new String[str.length];
				String[] buyVolume5 = new String[str.length];
				BigDecimal buyVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("_");
					buyPrice5[i] = str1[0];
					buyVolume5[i] = str1[1];
					try {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(buyVolume5[i]));
					} catch (Exception e) {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraBuyPrice5 = buyPrice5;
				item.oddIntraBuyVolume5 = buyVolume5;
				if (buyVolume5.length == 0) {
					item.oddIntraBuyVolumeTotal = "--";
				} else {
					item.oddIntraBuyVolumeTotal = String.valueOf(buyVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0233")) {// INTRA_SELL_5
			if (!value.equals("-")) {
				String[] str = value.split(":");
				String[] sellPrice5 = new String[str.length];
				String[] sellVolume5 = new String[str.length];
				BigDecimal sellVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("_");
					sellPrice5[i] = str1[0];
					sellVolume5[i] = str1[1];
					try {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(sellVolume5[i]));
					} catch (Exception e) {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraSellPrice5 = sellPrice5;
				item.oddIntraSellVolume5 = sellVolume5;
				if (sellVolume5.length == 0) {
					item.oddIntraSellVolumeTotal = "--";
				} else {
					item.oddIntraSellVolumeTotal = String.valueOf(sellVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0234")) {// Try_DATE
			item.oddTryDate = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0235")) {// Try_TIME
			item.oddTryTime = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0236")) {// Try_DEAL
			item.oddTryDeal = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0237")) {// Try_STARTDAY
			item.oddTryStartDay = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0238")) {// Try_BUY
			item.oddTryBuy = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0239")) {// Try_SELL
			item.oddTrySell = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0240")) {// Try_IODISHFLAG
			item.oddTryIODishFlag = value;
			item.stkKey.putBoolean("ODD_TRY_IODISHFLAG", true);
		} else if (key.equals("0241")) {// Try_DNO
			item.oddTryDNO = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0242")) {// Try_UPDN_PRICE
			item.oddTryUpDnPrice = value;
			item.stkKey.putBoolean("", true);
			try{
				item.oddTryUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddTryUpDnPriceNOSign = value;
			}
		} else if (key.equals("0243")) {// Try_RANGE
			item.stkKey.putBoolean("", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.downPrice)) {
						item.oddTryUpDnFlag="/";
					} 
					else {
						item.oddTryUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddTryUpDnPrice) &&
			                  (Double.parseDouble(item.oddTryUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.upPrice)) {
							item.oddTryUpDnFlag="*";
						} 
						else {
							item.oddTryUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddTryUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddTryUpDnFlag="=";
			}
			item.oddTryRange = TextFormatter.format(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0244")) {// Try_SPREAD
			item.oddTrySpread = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0246")) {// INTRA_SPREAD_RATE
			item.oddIntraSpreadRate = value;
			item.stkKey.putBoolean("ODD_INTRA_SPREAD_RATE", true);
		} else if (key.startsWith("04") || key.startsWith("07")){
			if (key.equals("0401")) {
				item.smallRTDDate = value;
			} else if (key.equals("0402")) {
				item.smallRTDTime = value;
			} else if (key.equals("0406")) {
				item.smallRTDDeal = value;
			} else if (key.equals("0411")) {
				item.tick5Date = value;
			} else if (key.equals("0412")) {
				item.tick5Time = value;
			} else if (key.equals("0413")) {
				item.tick5Open = value;
			} else if (key.equals("0414")) {
				item.tick5High = value;
			} else if (key.equals("0415")) {
				item.tick5Low = value;
			} else if (key.equals("0416")) {
				item.tick5Close = value;
			} else if (key.equals("0417")) {
				item.tick5Volume = value;
			}
			
			// 依 key 前三碼選擇推播陣列，末碼決定寫入位置
			String[] push = null;
			if (key.startsWith("040") ) {
				if (item.td1MinPush == null) {
					item.td1MinPush = new String[7];
				}
				push =item.td1MinPush;
			} else if (key.startsWith("048") ) {
				if (item.td3MinPush == null) {
					item.td3MinPush = new String[7];
				}
				push =item.td3MinPush;
			} else if (key.startsWith("041") ) {
				if (item.td5MinPush == null) {
					item.td5MinPush = new String[7];
				}
				push =item.td5MinPush;
			} else if (key.startsWith("042") ) { 
				if (item.td15MinPush == null) {
					item.td15MinPush = new String[7];
				}
				push =item.td15MinPush;
			} else if (key.startsWith("043") ) {
				if (item.td30MinPush == null) {
					item.td30MinPush = new String[7];
				}
				push =item.td30MinPush;
			} else if (key.startsWith("044") ) {
				if (item.td60MinPush == null) {
					item.td60MinPush = new String[7];
				}
				push =item.td60MinPush;
			} else if (key.startsWith("045") ) {
				if (item.tdDayPush == null) {
					item.tdDayPush = new String[7];
				}
				push =item.tdDayPush;
			} else if (key.startsWith("046") ) {
				if (item.tdWeekPush == null) {
					item.tdWeekPush = new String[7];
				}
				push =item.tdWeekPush;
			} else if (key.startsWith("047") ) {
				if (item.tdMonthPush == null) {
					item.tdMonthPush = new String[7];
				}
				push =item.tdMonthPush;
			} else if (key.startsWith("070") ) {
				if (item.td1MinPushBatch == null) {
					item.td1MinPushBatch = new String[7];
				}
				push =item.td1MinPushBatch;
			} else if (key.startsWith("078") ) {
				if (item.td3MinPushBatch == null) {
					item.td3MinPushBatch = new String[7];
				}
				push =item.td3MinPushBatch;
			} else if (key.startsWith("071") ) {
				if (item.td5MinPushBatch == null) {
					item.td5MinPushBatch = new String[7];
				}
				push =item.td5MinPushBatch;
			} else if (key.startsWith("072") ) { 
				if (item.td15MinPushBatch == null) {
					item.td15MinPushBatch = new String[7];
				}
				push =item.td15MinPushBatch;
			} else if (key.startsWith("073") ) {
				if (item.td30MinPushBatch == null) {
					item.td30MinPushBatch = new String[7];
				}
				push =item.td30MinPushBatch;
			} else if (key.startsWith("074") ) {
				if (item.td60MinPushBatch == null) {
					item.td60MinPushBatch = new String[7];
				}
				push =item.td60MinPushBatch;
			} else {
				push = new String[7];
			}

			if(key.endsWith("1")) {
				push[0] = value;
			}else if(key.endsWith("2")) {
				push[1] = value;
			}else if(key.endsWith("3")) {
				push[2] = value;
			}else if(key.endsWith("4")) {
				push[3] = value;
			}else if(key.endsWith("5")) {
				push[4] = value;
			}else if(key.endsWith("6")) {
				push[5] = value;
			}else if(key.endsWith("7"))  {
				push[6] = value;
			}
		}
	}

}
