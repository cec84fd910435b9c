package com.drateto.parser;

import android.os.Bundle;
import android.util.Log;
import app.util.text.builder.MessageBuilder;
import com.drateto.loginflow.DataUtil;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Properties;

public class RDXParser {
    public static final String SPACE = String.valueOf(' ');//0x20
    public static final String KEY_VALUE_SEPARATOR = String.valueOf((char) 0x03); //TAG value 之間的分隔號碼
    public static final String SEPARATOR = String.valueOf((char) 0x04);
    
	private static void setStkItemTag(String aTags,STKItem item) {

        Log.d("RDXParser", aTags);

        String[] Tag = aTags.split(KEY_VALUE_SEPARATOR);
        String key = Tag[0];
        String value = Tag[1];
        if (value.equals("")) {
            Log.d("RDXParser", "setSTKItemTag 資料為空 : " + key + "=" + value);
            key = "";
        }

        // 傳回值為橫線（-）時改為空字串
        if (value.equals("-")) {
            Log.d("RDXParser", "setSTKItemTag 資料為空 : " + key + "=" + value);
            if (key.equals("0101") || key.equals("0102") || key.equals("0123") || key.equals("0141")) {
                value = "";
            } else {
                value = "";
            }
        }

        if (key.equals("0000")) { // 商品代碼(code)
            item.code = value;
            item.stkKey.putBoolean("CODE", true);
        } else if (key.equals("0009")) {// 市場別

            // 補齊 market type 的位數
            if (value.length() == 1) {
                value = MessageBuilder.prefixWith("", value);
            }

            item.marketType = value;
            item.stkKey.putBoolean("MARKET_TYPE", true);

        } else if (key.equals("0005")) {// 股票型別(type)
            item.type = value;
            item.stkKey.putBoolean("TYPE", true);
        } else if (key.equals("0001")) {// 股票名稱
            item.name = value;
            item.stkKey.putBoolean("NAME", true);
            item.name2 = CommonUtility.getStkName2(item.name, item.marketType, item);
        } else if (key.equals("0011")) {// 上次交易日
            item.tradeDay = value;
        } else if (key.equals("0012")) {// 上次交易時間
            item.availableDealDataTime = value;
        } else if (key.equals("0101")) {// 日期 // TradeDate
            if(!value.equals("-")) {
                StringBuffer strBuf = new StringBuffer("");
                String[] data = value.split("-");
                strBuf.append(data[0]).append(data[1]).append(data[2]);
                item.date1 = strBuf.toString();

                if(item.time != null){
                    strBuf.append(item.time);
                    item.date = strBuf.toString();
                }

                item.stkKey.putBoolean("DATE", true);

                try {
                    item.year = data[0];
                } catch (StringIndexOutOfBoundsException e) {
                    item.year = "0000";
                }

                try {
                    item.month = data[1];
                } catch (StringIndexOutOfBoundsException e) {
                    item.month = "00";
                }

                try {
                    item.day = data[2];
                } catch (StringIndexOutOfBoundsException e) {
                    item.day = "00";
                }
            }
        } else if (key.equals("0102")) {// 時間
            if(!value.equals("-")) {
                StringBuffer strBuf = new StringBuffer("");
                String[] data = value.split(":");
                strBuf.append(data[0]).append(data[1]).append(data[2]);
                item.time = strBuf.toString();

                if(item.date1 != null) {
                    strBuf.insert(0, item.date1);
                    item.date = strBuf.toString();
                }
                item.stkKey.putBoolean("TIME", true);

                try {
                    item.hour = data[0];
                } catch (StringIndexOutOfBoundsException e) {
                    item.hour = "00";
                }

                try {
                    item.minute = data[1];
                } catch (StringIndexOutOfBoundsException e) {
                    item.minute = "00";
                }

                try {
                    item.second = data[2];
                } catch (StringIndexOutOfBoundsException e) {
                    item.second = "00";
                }
            }
        } else if (key.equals("0010")) {//幣別
            if (!value.equals("-")) {
                try {
                    String[] arrCurrency = value.split("_");
                    if (arrCurrency != null && arrCurrency.length >= 2) {
                        if (!arrCurrency[0].equals("")) {
                            //幣別有值時才設定 CurrencyCode 與 CurrencyName
                            item.currencyCode = arrCurrency[0];
                            item.currencyName = arrCurrency[1];
                        }
                    }
                } catch (Exception e) {
                    item.currencyCode = null;
                    item.currencyName = null;
                }
            }
        } else if (key.equals("0107")) { // 買價
            item.buy = value;
            item.stkKey.putBoolean("BUY", true);
        } else if (key.equals("0110")) { // 賣價
            item.sell = value;
            item.stkKey.putBoolean("SELL", true);
        } else if (key.equals("0104")) { // 成交價
            item.deal = value;
            item.stkKey.putBoolean("DEAL", true);
        } else if (key.equals("0116")) { // 總張數
            item.allVolume = value;
            item.stkKey.putBoolean("ORDER_VOLUME", true);
        } else if (key.equals("0105")) {// 當日最高
            item.hi = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0106")) {// 當日最低
            item.low = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0113")) {// 成交量
            item.volume = value;
            item.stkKey.putBoolean("VOLUME", true);
        } else if (key.equals("0002")) {// 昨收
            item.yClose = value;
            item.stkKey.putBoolean("YCLOSE", true);
        } else if (key.equals("0003")) {// 平盤上界
            item.upPrice = value;
            item.stkKey.putBoolean("UP_PRICE", true);
        } else if (key.equals("0004")) {// 平盤下界
            item.downPrice = value;
            item.stkKey.putBoolean("DOWN_PRICE", true);
        } else if (key.equals("0103")) {// 開盤
            item.open = value;
            item.stkKey.putBoolean("OPEN", true);
        } else if (key.equals("0108")) {// 即時內盤
            item.cBVolume = value;
            item.stkKey.putBoolean("CB_VOLUME", true);
        } else if (key.equals("0111")) {// 即時外盤
            item.cSVolume = value;
            item.stkKey.putBoolean("CS_VOLUME", true);
        } else if (key.equals("0109")) {// 內外盤內盤
            item.indexCBuy = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0112")) {// 內外盤外盤
            item.indexCSell = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0123")) {// RDX 狀態碼
            if (value.equals("-") || value.equals("")) {
    			return;
            }
            if (item.stockActiveFlags == null) {
                item.stockActiveFlags = new boolean[12];
            }

            item.productStatus = value;


            if (value.equals("-")) {

                for (int i = 0; i < 12; i++) {
                    item.stockActiveFlags[i] = false;
                }
                item.stockActiveFlags[8] = true;

            } else {
                // 依位元設定 12 個狀態旗標
                Long TAGStatusValue = Long.parseLong(value);
                int bit = 1;

                for (int i = 0; i < 12; i++) {
                    if ((TAGStatusValue & bit) > 0) {
                        item.stockActiveFlags[i] = true;
                    } else {
                        item.stockActiveFlags[i] = false;
                    }
                    bit *= 2;
                }
                item.stockActiveFlags[8] = false;
            }
            item.stkKey.putBoolean("RDX_STATUS_CODE", true);
            item.stkKey.putBoolean("RDX_STATUS_ATIVITE", true);
        } else if (key.equals("0114")) {// 開始預收日
            item.startDay = value;
            item.stkKey.putBoolean("STARTDAY", true);
        } else if (key.equals("0115")) {// 開始預收撮合時間
            item.capital = value;
            item.stkKey.putBoolean("CAPITAL", true);
        } else if (key.equals("0124")) {// 買價排隊進單張數五檔
            if (!value.equals("-")) {
                String[] equeueData = value.split(":");

                String[] buyArr = new String[equeueData.length];
                String[] buyVolumeArr = new String[equeueData.length];

                BigDecimal buyTotalVolume = new BigDecimal(0);

                for (int i = 0; i < equeueData.length; i++) {
                    String[] data = equeueData[i].split("_");
                    buyArr[i] = data[0];
                    buyVolumeArr[i] = data[1];
                    try {
                        BigDecimal b = new BigDecimal(buyVolumeArr[i]);
                        buyTotalVolume = buyTotalVolume.add(b);
                    } catch (Exception e) {
                        buyTotalVolume = buyTotalVolume.add(new BigDecimal(0));
                    }
                }
                item.buyPrice5 = buyArr;
                item.stkKey.putBoolean("BUY_FIVE", true);
                item.buyVolume5 = buyVolumeArr;

                if (buyVolumeArr.length == 0) {
                    item.buyVolumeTotal = "--";
                } else {
                    item.buyVolumeTotal = String.valueOf(buyTotalVolume.intValue());
                }
            }
        } else if (key.equals("0125")) {// 賣價排隊進單張數五檔
            if (!value.equals("-")) {
                String[] equeueData = value.split(":");

                String[] sellArr = new String[equeueData.length];
                String[] sellVolumeArr = new String[equeueData.length];

                BigDecimal sellTotalVolume = new BigDecimal(0);

                for (int i = 0; i < equeueData.length; i++) {
                    String[] data = equeueData[i].split("_");
                    sellArr[i] = data[0];
                    sellVolumeArr[i] = data[1];
                    try {
                        BigDecimal b = new BigDecimal(sellVolumeArr[i]);
                        sellTotalVolume = sellTotalVolume.add(b);
                    } catch (Exception e) {
                        sellTotalVolume = sellTotalVolume.add(new BigDecimal(0));
                    }
                }
                item.sellPrice5 = sellArr;
                item.stkKey.putBoolean("SELL_FIVE", true);
                item.sellVolume5 = sellVolumeArr;

                if (sellVolumeArr.length == 0) {
                    item.sellVolumeTotal = "--";
                } else {
                    item.sellVolumeTotal = String.valueOf(sellTotalVolume.intValue());
                }
            }
        } else if (key.equals("0126")) {// 集中市場虛擬一
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[0] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0127")) {// 集中市場虛擬二
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[1] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0128")) {// 集中市場虛擬三
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[2] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0129")) {// 集中市場虛擬四
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[3] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0131")) {// 時差
            item.nOffset = value;
        } else if (key.equals("0133")) {// 上漲家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[0] = value;
            item.stkKey.putBoolean("UP_STOCK_COUNT",true);
        } else if (key.equals("0134")) {// 下跌家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[1] = value;
            item.stkKey.putBoolean("DOWN_STOCK_COUNT",true);
        } else if (key.equals("0135")) {// 漲停家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[2] = value;
            item.stkKey.putBoolean("UP_LIMIT_STOCK_COUNT",true);
        } else if (key.equals("0136")) {// 跌停家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[3] = value;
            item.stkKey.putBoolean("DOWN_LIMIT_STOCK_COUNT",true);
        } else if (key.equals("0137")) {// 平盤家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[4] = value;
            item.stkKey.putBoolean("FLAT_STOCK_COUNT",true);
        } else if (key.equals("0138")) {// 漲跌金額
            item.upDnPrice = value;
            item.stkKey.putBoolean("",true);
            try {
                item.upDnPriceNOSign = DataUtil.absoluteValue(value) + "";
            } catch (Exception e) {
                item.upDnPriceNOSign = value;
            }

        } else if (key.equals("0139")) {// 漲跌百分比
            item.range = value;
            item.stkKey.putBoolean("RANGE",true);
            if (value.equals("-") ||value.equals("--")) {
                item.upDnFlag = "=";
            } else if(value.contains("-")) {
                item.upDnFlag = "-";

            }else if (Double.parseDouble(value) > 0) {
                item.upDnFlag = "+";
            } else {
                item.upDnFlag = "=";
            }
        } else if (key.equals("0140")) {// 振幅百分比
            item.flap = value;
            item.stkKey.putBoolean("FLAP",true);
        } else if (key.equals("0141")) {// 平均成交價
            item.advDeal = value;
            if(value.equals("")){
                item.advDeal = "--";//沒有平均成交價時預設顯示為“--”
            }
            item.stkKey.putBoolean("ADV_PRICE",true);

        } else if (key.equals("0142")) {// 預估撮合價格
            item.forecast = value;
            item.stkKey.putBoolean("FORECAST",true);
        } else if (key.equals("0143")) {// 單式即時累計量
            item.allVolumeSingle = value;
            item.stkKey.putBoolean("ALL_VOLUME_SINGLE",true);

        } else if (key.equals("0201")) {//零股交易日期
            item.oddLotDate = value;
        } else if (key.equals("0202")) {//零股交易時間
            item.oddLotTime = value;
        } else if (key.equals("0203")) {//零股成交價
            item.oddLotDeal = value;
        } else if (key.equals("0204")) {//零股買價
            item.oddLotBuy = value;
        } else if (key.equals("0205")) {//零股賣價
            item.oddLotSell = value;
        } else if (key.equals("0206")) {//零股成交量
            item.oddLotVolume = value;
        } else if (key.equals("0130")) {//試算價
            item.reckon = value;
            item.stkKey.putBoolean("RECKON",true);
        } else if (key.equals("")) {// 狀態碼(status)
            item.status = value;
            item.stkKey.putBoolean("STATUS",true);
        } else if (key.equals("")) {// 明細
            String tick[] = value.split(";");
            ArrayList<String[]> sTick = new ArrayList<String[]>();
            String[] data = null;
            try {
                for (int i = 0; i < tick.length; i++) {
                    data = new String[7];
                    String[] tickData = tick[i].split(SPACE);
                    System.arraycopy(tickData, 0, data, 0, 5);

                    StringBuilder strBuff = new StringBuilder(data[0]);

                    data[0] = strBuff.insert(2, ":").toString();
                    data[6] = "";
                    sTick.add(data);
                }
            } catch (Exception e) {
                sTick.add(new String[]{"0", "0", "0", "0", "0", "0", ""});
            }
            item.modifyTickData = true;
            item.tick = sTick;
            item.stkKey.putBoolean("TICK",true);
        } else if (key.equals("")) {// 最佳五檔
            item.buyBestFive = value;
            item.stkKey.putBoolean("BESTFIVE",true);

        } else if (key.equals("")) {// 成交量 和 成交價
            item.last = value;
            item.stkKey.putBoolean("LAST",true);
        } else if (key.equals("9999")) {// TAG 9999 錯誤碼
            if (!value.equals("-")) {
                item.error = value;
                if (CommonUtility.getMessageProperties() != null) {
                    Properties properties = CommonUtility.getMessageProperties();
                    if (value.equals("9001")) {
                        item.error = properties.getProperty("RDX_ERROR_9001");
                    } else if (value.equals("9101")) {
                        item.error = properties.getProperty("RDX_ERROR_9101");
                    } else if (value.equals("9102")) {
                        item.error = properties.getProperty("RDX_ERROR_9102");
                    } else if (value.equals("9201")) {
                        item.error = properties.getProperty("RDX_ERROR_9201");
                    }
                }
                item.stkKey.putBoolean("ERROR",true);
            }
        } else if (key.equals("")) {// 集中市場虛擬盤
            String[] fictitious = null;
            try {
                fictitious = value.split(",", 4);
            } catch (Exception e) {
                fictitious = new String[]{"0", "0", "0", "0"};
            }
            item.fictitious = fictitious;
            item.stkKey.putBoolean("FICTITIOUS",true);
        } else if (key.equals("")) {// 期貨DV
            item.futureDV = value;
            item.stkKey.putBoolean("FUTURE_DV",true);


        } else if (key.equals("0119")) {//內外盤旗標
            //內外盤旗標 1、2 轉成 0、1
            if (value.equals("1")) {
                item.ioDishFlag = "0";
            } else if (value.equals("2")) {
                item.ioDishFlag = "1";
            } else {
                item.ioDishFlag = value;
            }
            item.stkKey.putBoolean("IO_DISH_FLAG",true);
        } else if (key.equals("0120")) {//內外盤累計成交口數
            item.ioCount = value;
        } else if (key.equals("0121")) {// 內盤量
            item.insideVolume = value;
            item.stkKey.putBoolean("INSIDE",true);
        } else if (key.equals("0122")) {// 外盤量
            item.outsideVolume = value;
            item.stkKey.putBoolean("OUTSIDE",true);

        } else if (key.equals("")) {// 延伸明細
            if(value.length() > 0){
                item.extendTick = value.split(";");
                item.stkKey.putBoolean("EXTEND_TICK",true);
            }
        } else if (key.equals("")) {// 特殊 tag，每行 name=value
            item.specialTag = new Bundle();
            String[] bundleValue = value.split("\r\n");
            for (String bundle : bundleValue) {
                String[] tagValue = bundle.split("=");
                if (tagValue.length == 2) {
                    if (tagValue[0].charAt(0) == '_') {
                        item.specialTag.putString(MessageBuilder.builderFrom(key).append(tagValue[0]).toString(), tagValue[1]);
                    } else {
                        item.specialTag.putString(new StringBuilder().append(key).append("_").append(tagValue[0]).toString(), tagValue[1]);
                    }
                }
            }
        } else if (key.equals("0006")) { //股票單位
            try {
                if (value.length() <= 1 || value.equals("-"))
                    item.unit = "1000";
                else
                    item.unit = value;
            } catch (Exception e) {
                item.unit = "1000";
            }
            item.stkKey.putBoolean("UNIT",true);
        } else if (key.equals("")) { //顯示格式
            item.digitFormat = value;
            item.stkKey.putBoolean("DIGIT_FORMAT",true);
        } else if (key.equals("")) {//權證代號,權證名稱
            String[] strWarrant = value.split(",");
            if (strWarrant.length > 0) {
                item.warrantCode = strWarrant[0];
                item.stkKey.putBoolean("WARRANT_CODE",true);
            }

            if (strWarrant.length > 1) {
                item.warrantName = strWarrant[1];
            item.stkKey.putBoolean("WARRANT_NAME",true);
            }
        } else if (key.startsWith("05") && (Integer.parseInt(key.substring(2)) <= 36)) {// nData，每個 tag 佔兩格
            if(!value.equals("-")) {
                int count = Integer.parseInt(key.substring(2));
                if (item.nData == null) {
                    item.nData = new int[72];
                    for (int i = 0; i < item.nData.length; i++) {
                        item.nData[i] = -66;
                    }
                }

                try {
                    byte[] data = value.getBytes("US-ASCII");
                    item.nData[count * 2 - 2] = data[0] - 111;
                    item.nData[count * 2 - 1] = data[1] - 111;
                    item.stkKey.putBoolean("SMALL_NC",true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (key.equals("")) {
            // 空的 key 不處理
        } else if (key.equals("0008")) {// 商品屬性
            item.rdxErrorCode0008 = value;
            item.classes = value;

            item.stkKey.putBoolean("CLASS",true);
            item.stkKey.putBoolean("RDX_ERROR_CODE",true);
            if (((Long.parseLong(item.classes) >> 17) & 0x01) > 0) {
                // 第17bit 為零股商品註記
                item.oddIntraflag = true;
            }
        } else if (key.equals("")) {// 商品訊息
            item.productMessage = value;
            item.stkKey.putBoolean("PRODUCT_MESSAGE", true);
        } else if (key.equals("")) {// 商品訊息
            item.productMessage = value;
            item.stkKey.putBoolean("PRODUCT_MESSAGE",true);
        } else if (key.equals("")) {
            // 空的 key 不處理
        } else if (key.equals("0301")) {//暫停交易時間
            if (value.equals("-")) {//值為 "-" 時，暫停交易時間設為000000
                item.pauseDealDateTime = "000000";
            } else {
                item.pauseDealDateTime = value;
                if (item.resumeDealDataTime != null) {
                    if (item.resumeDealDataTime.equals("000000")) {
                        item.resumeDealDataTime = "999999";
                    }
                }
            }
        } else if (key.equals("0302")) { //恢復交易時間
            if (value.equals("-")) {//值為 "-" 時分兩種情況:
                //1.若暫停交易時間不為000000，則恢復交易時間設為999999，讓商品可恢復交易
                //2.若暫停交易時間為000000，則讓恢復交易時間維持為000000，讓商品有暫停交易的效果
                if (item.pauseDealDateTime != null && item.pauseDealDateTime.length() == 6 && !item.pauseDealDateTime.equals("000000")) {
                    item.resumeDealDataTime = "999999";
                } else {
                    item.resumeDealDataTime = "000000";
                }
            } else {
                item.resumeDealDataTime = value;
            }
        } else if (key.equals("")) { // 明細

            String tick[] = value.split(";");
            ArrayList<String[]> sTick = new ArrayList<String[]>();

            String[] data = null;
            String[] tickData = null;
            try {
                for (int i = 0; i < tick.length; i++) {
                    tickData = tick[i].split(SPACE);
                    data = tickData;

                    StringBuilder strBuff = new StringBuilder(data[0]);

                    data[0] = strBuff.insert(2, ":").toString();
                    sTick.add(data);

                }
            } catch (Exception e) {
                sTick.add(new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", ""});
            }
            item.modifyTickData = true;
            item.tick = sTick;
            item.stkKey.putBoolean("TICK",true);

        } else if (key.equals("0132")) { // DNO
            item.DNO = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0019")) {//零股intra代號
            item.oddIntraClasses = value;
            item.stkKey.putBoolean("ODD_INTRA_CLASSES",true);
        } else if(key.equals("0208")) { //交易日期
            item.oddIntraDate = value;
            item.stkKey.putBoolean("ODD_INTRA_DATE",true);
        } else if (key.equals("0209")) { //交易時間
            item.oddIntraTime = value;
            item.stkKey.putBoolean("ODD_INTRA_TIME",true);
        } else if (key.equals("0210")) { //成交價格
            item.oddIntraDeal = value;
            item.stkKey.putBoolean("ODD_INTRA_DEAL",true);
        } else if (key.equals("0211")) { //成交量
            item.oddIntraVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_VOLUME",true);
        } else if (key.equals("0212")) { //開始預收日
            item.oddIntraStartDay = value;
            item.stkKey.putBoolean("ODD_INTRA_STARTDAY",true);
        } else if (key.equals("0213")) { //開始預收撮合時間
            item.oddIntraCapital = value;
            item.stkKey.putBoolean("ODD_INTRA_CAPITAL",true);
        } else if (key.equals("0214")) { //開盤價
            item.oddIntraOpen = value;
            item.stkKey.putBoolean("ODD_INTRA_OPEN",true);
        } else if (key.equals("0215")) { //今日最高
            item.oddIntraHi = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0216")) { //今日最低
            item.oddIntraLow = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0217")) { //買進價
            item.oddIntraBuy = value;
            item.stkKey.putBoolean("ODD_INTRA_BUY",true);
        } else if (key.equals("0218")) { //累計內盤量
            item.oddIntraCBVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_CB_VOLUME",true);
        } else if (key.equals("0219")) { //賣出價
            item.oddIntraSell = value;
            item.stkKey.putBoolean("ODD_INTRA_SELL",true);
        }  else if (key.equals("0220")) { //累計外盤量
            item.oddIntraCSVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_CS_VOLUME",true);
        } else if (key.equals("0221")) { //產品狀態
            item.oddIntraProductStatus = value;
            item.stkKey.putBoolean("ODD_INTRA_PRODUCT_STATUS",true);
        } else if (key.equals("0222")) { //內外盤旗標
            if (value.equals("1")) {
                item.oddIntraIODishFlag = "0";
            } else if (value.equals("2")) {
                item.oddIntraIODishFlag = "1";
            } else {
                item.oddIntraIODishFlag = value;
            }
            item.stkKey.putBoolean("ODD_INTRA_IODISHFLAG",true);
        } else if (key.equals("0223")) { //內外盤累積成交口數
            item.oddIntraInOutSideVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_INOUTSIDE_VOLUME",true);
        } else if (key.equals("0224")) { //累積內盤總量
            item.oddIntraInsideVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_INSIDE_VOLUME",true);
        } else if (key.equals("0225")) { //累積外盤總量
            item.oddIntraOutsideVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_OUTSIDE_VOLUME",true);
        } else if (key.equals("0226")) { //DNO
            item.oddIntraDNO = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0227")) { //漲跌價
            item.oddIntraUpDnPrice = value;
            item.stkKey.putBoolean("",true);
            try {
                item.oddIntraUpDnPriceNOSign = DataUtil.absoluteValue(value) + "";
            } catch (Exception e) {
                item.oddIntraUpDnPriceNOSign = value;
            }
        } else if (key.equals("0228")) { //漲跌百分比
            item.stkKey.putBoolean("ODD_INTRA_RANGE",true);
            if (value.equals("-") || value.equals("--")) {
                item.oddIntraUpDnFlag = "=";
            } else if (value.contains("-")) {
                //成交價等於 downPrice 時標記為 "/"
                if (item.oddIntraDeal != null && item.oddIntraDeal.equals(item.downPrice))
                    item.oddIntraUpDnFlag = "/";
                else
                    item.oddIntraUpDnFlag = "-";
            } else if(Double.parseDouble(value) > 0 || (item.oddIntraUpDnPrice != null && Double.parseDouble(item.oddIntraUpDnPrice) > 0)) {
                //成交價等於 upPrice 時標記為 "*"
                if (item.oddIntraDeal != null && item.oddIntraDeal.equals(item.upPrice))
                    item.oddIntraUpDnFlag = "*";
                else
                    item.oddIntraUpDnFlag = "+";
            } else {
                item.oddIntraUpDnFlag = "=";
            }
            item.oddIntraRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
        } else if (key.equals("0229")) { //振幅百分比
            item.oddIntraFlap = value;
            item.stkKey.putBoolean("ODD_INTRA_FLAP",true);
        } else if (key.equals("0230")) { //平均成交價
            item.oddIntraAdvDeal = value;
            item.stkKey.putBoolean("ODD_INTRA_ADV_PRICE",true);
        } else if (key.equals("0231")) {   //價差
            item.oddIntraSpread = value;
            item.stkKey.putBoolean("ODD_INTRA_SPREAD",true);
        } else if (key.equals("0232")) { //排隊進單價5檔
            if (value.equals("-") || value.equals("0")) {
                //無動作
            } else {
                String[] temp = value.split(":");
                String[] buyPrice5 = new String[temp.length];
                String[] buyVolume5 = new String[temp.length];

                BigDecimal buyVolumeTotal = new BigDecimal(0);

                for (int i = 0; i < temp.length; i++) {
                    String[] t = temp[i].split("_");
                    buyPrice5[i] = t[0];
                    buyVolume5[i] = t[1];
                    try {
                        BigDecimal b = new BigDecimal(buyVolume5[i]);
                        buyVolumeTotal = buyVolumeTotal.add(b);
                    } catch (Exception e) {
                        buyVolumeTotal = buyVolumeTotal.add(new BigDecimal(0));
                    }
                }
                item.oddIntraBuyPrice5 = buyPrice5;
                item.oddIntraBuyVolume5 = buyVolume5;

                if (buyVolume5.length == 0) {
                    item.oddIntraBuyVolumeTotal = "--";
                } else {
                    item.oddIntraBuyVolumeTotal = String.valueOf(buyVolumeTotal.intValue());
                }
            }
        } else if (key.equals("0233")) { //排隊賣出單價5檔
            if (!value.equals("-")) {
                String[] temp = value.split(":");
                String[] sellPrice5 = new String[temp.length];
                String[] sellVolume5 = new String[temp.length];

                BigDecimal sellVolumeTotal = new BigDecimal(0);

                for (int i = 0; i < temp.length; i++) {
                    String[] t = temp[i].split("_");
                    sellPrice5[i] = t[0];
                    sellVolume5[i] = t[1];
                    try {
                        BigDecimal b = new BigDecimal(sellVolume5[i]);
                        sellVolumeTotal = sellVolumeTotal.add(b);
                    } catch (Exception e) {
                        sellVolumeTotal = sellVolumeTotal.add(new BigDecimal(0));
                    }
                }
                item.oddIntraSellPrice5 = sellPrice5;
                item.oddIntraSellVolume5 = sellVolume5;

                if (sellVolume5.length == 0) {
                    item.oddIntraSellVolumeTotal = "--";
                } else {
                    item.oddIntraSellVolumeTotal = String.valueOf(sellVolumeTotal.intValue());
                }
            }
        } else if (key.equals("0234")) {//交易日期
            item.oddTryDate = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0235")) { //交易時間
            item.oddTryTime = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0236")) { //成交價
            item.oddTryDeal = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0237")) { //開始預收日
            item.oddTryStartDay = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0238")) { //買進價
            item.oddTryBuy = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0239")) { //賣出價
            item.oddTrySell = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0240")) { //內外盤旗標
            //內外盤旗標 1、2 轉成 0、1
            if (value.equals("1")) {
                item.oddTryIODishFlag = "0";
            } else if (value.equals("2")) {
                item.oddTryIODishFlag = "1";
            } else {
                item.oddTryIODishFlag = value;
            }
            item.stkKey.putBoolean("ODD_TRY_IODISHFLAG",true);
        } else if (key.equals("0241")) { //DNO
            item.oddTryDNO = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0242")) { //漲跌價
            item.oddTryUpDnPrice = value;
            item.stkKey.putBoolean("",true);
            try {
                item.oddTryUpDnPriceNOSign = DataUtil.absoluteValue(value) + "";
            } catch (Exception e) {
                item.oddTryUpDnPriceNOSign = value;
            }
        } else if (key.equals("0243")) { //漲跌百分比
            item.stkKey.putBoolean("",true);
            if (value.equals("-") || value.equals("--")) {
                item.oddTryUpDnFlag = "=";
            } else if (value.contains("-")) {
                //成交價等於 downPrice 時標記為 "/"
                if (item.oddTryDeal != null && item.oddTryDeal.equals(item.downPrice))
                    item.oddTryUpDnFlag = "/";
                else
                    item.oddTryUpDnFlag = "-";
            } else if(Double.parseDouble(value) > 0 || (item.oddTryUpDnPrice != null && Double.parseDouble(item.oddTryUpDnPrice) > 0)) {
                //成交價等於 upPrice 時標記為 "*"
                if (item.oddTryDeal != null && item.oddTryDeal.equals(item.upPrice))
                    item.oddTryUpDnFlag = "*";
                else
                    item.oddTryUpDnFlag = "+";
            } else {
                item.oddTryUpDnFlag = "=";
            }
            item.oddTryRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
        }  else if (key.equals("0244")) { //價差
            item.oddTrySpread = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0245")) { //價差百分比
            item.oddTrySpreadRate = value;
            item.stkKey.putBoolean("ODD_TRY_SPREAD_RATE",true);
        } else if(key.equals("0246")) {
            item.oddIntraSpreadRate = value;
            item.stkKey.putBoolean("ODD_INTRA_SPREAD_RATE",true);
        }
        else if (key.startsWith("04") || key.startsWith("07")) {// 各時間K線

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

            String[] array;

            if (key.startsWith("040")) { // 1分鐘
                if (item.td1MinPush == null) {
                    item.td1MinPush = new String[7];
                }
                array = item.td1MinPush;
            } else if (key.startsWith("048")) { // 3分鐘
                if (item.td3MinPush == null) {
                    item.td3MinPush = new String[7];
                }
                array = item.td3MinPush;
            } else if (key.startsWith("041")) { // 5分鐘
                if (item.td5MinPush == null) {
                    item.td5MinPush = new String[7];
                }
                array = item.td5MinPush;
            } else if (key.startsWith("042")) {// 15分鐘
                if (item.td15MinPush == null) {
                    item.td15MinPush = new String[7];
                }
                array = item.td15MinPush;
            } else if (key.startsWith("043")) {// 30分鐘
                if (item.td30MinPush == null) {
                    item.td30MinPush = new String[7];
                }
                array = item.td30MinPush;
            } else if (key.startsWith("044")) {// 60分鐘
                if (item.td60MinPush == null) {
                    item.td60MinPush = new String[7];
                }
                array = item.td60MinPush;
            } else if (key.startsWith("045")) {// 日K
                if (item.tdDayPush == null) {
                    item.tdDayPush = new String[7];
                }
                array = item.tdDayPush;
            } else if (key.startsWith("046")) { // 周K
                if (item.tdWeekPush == null) {
                    item.tdWeekPush = new String[7];
                }
                array = item.tdWeekPush;
            } else if (key.startsWith("047")) {// 月K
                if (item.tdMonthPush == null) {
                    item.tdMonthPush = new String[7];
                }
                array = item.tdMonthPush;
            } else if (key.startsWith("070")) {// 1分鐘
                if (item.td1MinPushBatch == null) {
                    item.td1MinPushBatch = new String[7];
                }
                array = item.td1MinPushBatch;
            } else if (key.startsWith("078")) {// 3分鐘
                if (item.td3MinPushBatch == null) {
                    item.td3MinPushBatch = new String[7];
                }
                array = item.td3MinPushBatch;
            } else if (key.startsWith("071")) {// 5分鐘
                if (item.td5MinPushBatch == null) {
                    item.td5MinPushBatch = new String[7];
                }
                array = item.td5MinPushBatch;
            } else if (key.startsWith("072")) {// 15分鐘
                if (item.td15MinPushBatch == null) {
                    item.td15MinPushBatch = new String[7];
                }
                array = item.td15MinPushBatch;
            } else if (key.startsWith("073")) {// 30分鐘
                if (item.td30MinPushBatch == null) {
                    item.td30MinPushBatch = new String[7];
                }
                array = item.td30MinPushBatch;
            } else if (key.startsWith("074")) {// 60分鐘
                if (item.td60MinPushBatch == null) {
                    item.td60MinPushBatch = new String[7];
                }
                array = item.td60MinPushBatch;
            } else {
                array = new String[7];
            }

            if (key.endsWith("1")) {
                array[0] = value;
            } else if (key.endsWith("2")) {
                array[1] = value;
            } else if (key.endsWith("3")) {
                array[2] = value;
            } else if (key.endsWith("4")) {
                array[3] = value;
            } else if (key.endsWith("5")) {
                array[4] = value;
            } else if (key.endsWith("6")) {
                array[5] = value;
            } else if (key.endsWith("7")) {
                array[6] = value;
            }
        }
        item.isDelayTagShown = false;

    }

}
