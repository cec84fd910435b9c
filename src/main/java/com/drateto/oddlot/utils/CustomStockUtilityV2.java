package com.drateto.oddlot.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.exception.DratetoException;
import com.drateto.finance.sqlite.FinanceDatabase;
import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.record.CustomListGroupRecordV2;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.data.object.Base64Encoder;
import com.drateto.oddlot.data.object.CustomStockData;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.trade.ICloudSyncListener;
import com.drateto.variable.object.trade.ITradeCloud;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.DBUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomStockUtilityV2 {
    /**
     * Index-aligned arrays split from the NEW_SECURITIES_CUSTOM_LIST_CODE and _NAME config
     * entries; secListEntries holds the saved "code:name" rows of the SEC_LIST_NAME table after
     * initData merges them.
     */
    private static String[] secListCodes;
    private static String[] secListNames;
    private static String[] secListEntries;
    /**
     * OSF counterparts of the securities arrays, split from CUSTOM_LIST_OSF_A_CODE and _NAME, with
     * osfListEntries read back from the OSF_LIST_NAME table.
     */
    private static String[] osfListCodes;
    private static String[] osfListNames;
    private static String[] osfListEntries;

    /**
     * One "code:stk,stk" row per group, taken from the group data string; null means not loaded,
     * and every lazy caller tests this field before calling initData.
     */
    private static Vector<String> customGroups;
    /**
     * Raw "code:name" rows from the LIST_NAME and SEC_LIST_NAME tables; Convert9903Uto9907U looks
     * names up here by searching for "code:".
     */
    private static Vector<String> customGroupNames;
    private static Vector<String> secGroupNames;

    /**
     * Type strings accepted by the list item getters; an empty type is treated like
     * FETCH_TYPE_NAME.
     */
    public static final String FETCH_TYPE_CODE = "code";
    public static final String FETCH_TYPE_NAME = "name";

    /**
     * Receives the group table built by AsyncgetStockCode together with the index that was passed
     * to getStockCodeTable, so a caller can tell which request finished.
     */
    public interface getStockCodeTableCallback {
        void StockCodeCallback(Bundle bundle, int index);
    }

    /**
     * Stocks found by earlier searches; updateDb reads this list to fill in the market type and
     * name of a symbol that has no database row yet.
     */
    public static ArrayList<STKItem> searchSTKs; // 記錄已成功查到的個股資訊

    /**
     * 將 9903 格式的群組資料轉為 9907 格式(群組名稱編碼, 個股帶市場別)
     */
    public static String Convert9903Uto9907U(Context context, String listData,
                                             String source) {
        // Builds "num:base64name:stk_mkt,stk_mkt@" per group. First the input is widened from
        // stored data, then saved to LIST_STK, then each group is filtered and rewritten. With the
        // Cloud source and letter codes, "A:2330,0700.HK@B:" becomes
        // "1:<b64>:2330_01,0700.HK_09@2:<b64>:@", assuming no market types are stored for A.
        String data = listData;
        if (customGroups == null)
            initData(context);

        CustomStockData customStockData = CustomStockUtilityV3.getCustomStockData(context);
        // A Local string that lacks both the "1:" and "@2:" markers gets every digit-coded group
        // from the saved CustomStockData put in front of it. Local numeric groups therefore always
        // reach the output.
        if (source.equals("Local") && !listData.contains("1:") && !listData.contains("@2:")) {
            if (customStockData.hasGroupData()) {
                StringBuffer localGroups = new StringBuffer();
                for (String group : customStockData.groupData) {
                    if (TextUtils.isDigitsOnly(group.split(":")[0])) {
                        localGroups.append(group);
                        localGroups.append("@");
                    }
                }
                data = localGroups.append(listData).toString();
            }
        } else if (!listData.contains("A:") && !listData.contains("B:")) {
            // When the Local-marker branch is not taken and the input has no "A:" or "B:" group,
            // the saved stockName string is used as the data instead.
            data = customStockData.stockName;
        }

        // The data is stored as bytes under the account's product and input user ID before
        // conversion, so the raw 9903 string is what is saved.
        TradeImpl.other.saveDataToSQLlite(context,
                "LIST_STK_" + TradeImpl.accInfo.getTPProdID() + "_" + TradeImpl.accInfo.getInputUserID(),
                data.getBytes());

        StringBuffer result = new StringBuffer();
        if (!TextUtils.isEmpty(data)) {
            String[] groups = data.split("@");
            if (groups.length > 0) {
                boolean isCloud = source.equals("Cloud");
                // The default code list is "A,B,C,D,E". hasSecGroup only checks whether the first
                // configured code followed by ':' occurs anywhere in the data.
                String secCodes = CommonUtility.getConfigProperties(context)
                        .getProperty("NEW_SECURITIES_CUSTOM_LIST_CODE", "A,B,C,D,E");
                CommonUtility.getConfigProperties(context)
                        .getProperty("NEW_SECURITIES_CUSTOM_LIST_NAME",
                                "雲端自選一,雲端自選二,雲端自選三,雲端自選四,雲端自選五");
                boolean hasSecGroup = data.contains(secCodes.split(",")[0] + ":");

                for (int i = 0; i < groups.length; i++) {
                    // A group written as ":" splits into an empty array, because trailing empty
                    // strings are dropped, so it is skipped here.
                    String[] units = groups[i].split(":");
                    if (units.length <= 0)
                        continue;

                    String code = units[0];
                    String stocks;
                    if (units.length > 1)
                        stocks = units[1];
                    else
                        stocks = null;

                    boolean isLetterCode = code.matches("^[A-Z]+$");
                    // Keeps every group for the Cloud source and only non-letter groups for the
                    // Local source; any other source value skips all groups and returns "".
                    if (!(isCloud || !isLetterCode && source.equals("Local")))
                        continue;

                    // In the cloud case the letter code becomes a number through ConvertGroupName
                    // with a type other than NUMtoENG. The name comes from the first secGroupNames
                    // row containing "code:", or the built-in default name when that row has no
                    // name.
                    if (isCloud && hasSecGroup) {
                        if (!isLetterCode)
                            continue;

                        int index = -1;
                        for (int j = 0; j < secGroupNames.size(); j++) {
                            if (secGroupNames.get(j).contains(code + ":")) {
                                index = j;
                                break;
                            }
                        }

                        result.append(ConvertGroupName(code, "ENGtoNUM"));
                        result.append(":");
                        if (index != -1 && secGroupNames.get(index).split(":").length > 1) {
                            result.append(new Base64Encoder().encode(secGroupNames.get(index).split(":")[1].getBytes()));
                        } else {
                            result.append(new Base64Encoder().encode("雲端自選".getBytes()));
                        }
                    } else if (!isLetterCode) {
                        // Numeric group codes take their name from customGroupNames; a code with
                        // no name row is dropped entirely and nothing is appended for it.
                        int index = -1;
                        for (int j = 0; j < customGroupNames.size(); j++) {
                            if (customGroupNames.get(j).contains(code + ":")) {
                                index = j;
                                break;
                            }
                        }

                        if (index == -1)
                            continue;

                        result.append(customGroupNames.get(index).split(":")[0]);
                        result.append(":");
                        if (customGroupNames.get(index).split(":").length > 1) {
                            result.append(new Base64Encoder().encode(customGroupNames.get(index).split(":")[1].getBytes()));
                        } else {
                            result.append(new Base64Encoder().encode("自選群組".getBytes()));
                        }
                    }

                    result.append(":");
                    // Market types are looked up with the incoming group code and matched to
                    // stocks by position. A missing or empty slot falls back to getMarketCode, so
                    // "2330" becomes "2330_01".
                    String[] marketTypes = getStockMarketTypeArray(context, code);
                    if (!TextUtils.isEmpty(stocks)) {
                        String[] stockCodes = stocks.split(",");
                        for (int index = 0; index < stockCodes.length; index++) {
                            if (marketTypes != null && marketTypes.length > index
                                    && !TextUtils.isEmpty(marketTypes[index])) {
                                result.append(stockCodes[index] + "_" + marketTypes[index]);
                            } else {
                                result.append(stockCodes[index] + "_" + getMarketCode(stockCodes[index]));
                            }
                            // Commas go only between stocks, while every group, including the
                            // last, ends with "@".
                            if (index != (stockCodes.length - 1))
                                result.append(",");
                        }
                    }
                    result.append("@");
                }
            }
        }

        return result.toString();
    }

    /**
     * 將 9907 格式的群組資料轉為 9903 格式(只留個股代碼)
     *
     * @param context Context
     * @param listData 雲端上的自選群組資料
     * @param source "Cloud" 或 "Local"
     */
    public static String Convert9907Dto9903D(Context context, String listData,
                                             String source) {
        return Convert9907Dto9903D(context, listData, source, true);
    }

    /**
     * Strips the cloud form back to "code:stk,stk" groups and collects each group's name field for
     * the SEC name table. With the Cloud source, "1:<b64>:2330_01,0050_01@2:" becomes
     * "A:2330,0050@B:" and the names ["<b64>", ""] are recorded.
     */
    public static String Convert9907Dto9903D(Context context, String listData,
                                             String source, boolean needUpdateSecName) {
        if (customGroups == null)
            initData(context);

        StringBuffer result = new StringBuffer();
        ArrayList<String> secCode = new ArrayList<String>();
        ArrayList<String> secName = new ArrayList<String>();

        if (!TextUtils.isEmpty(listData)) {
            String[] groups = listData.split("@");
            for (int i = 0; i < groups.length; i++) {
                String[] units = groups[i].split(":");
                // Cloud numbers map through NUMtoENG, so "3" becomes "C" and any unknown value
                // becomes "A". The Local source keeps the code as given.
                if (source.equals("Cloud")) {
                    result.append(ConvertGroupName(units[0], "NUMtoENG"));
                    secCode.add(ConvertGroupName(units[0], "NUMtoENG"));
                } else {
                    result.append(units[0]);
                    secCode.add(units[0]);
                }

                // The second field is stored exactly as received, with no decoding. A group with
                // no name field records "" so that the code and name lists stay index-aligned.
                if (units.length > 1)
                    secName.add(units[1]);
                else
                    secName.add("");

                result.append(":");
                if (units.length > 2) {
                    String[] stocks = units[2].split(",");
                    for (int index = 0; index < stocks.length; index++) {
                        // Only the part before '_' is kept, so "0700.HK_09" becomes "0700.HK".
                        result.append(stocks[index].split("_")[0]);
                        if (index != (stocks.length - 1))
                            result.append(",");
                    }
                }

                // Unlike the up-conversion, "@" goes only between groups and not after the last
                // one.
                if (i != groups.length - 1)
                    result.append("@");
            }
        }

        // listData 為空字串時, 以預設群組代碼帶入
        if (TextUtils.isEmpty(listData) && TextUtils.isEmpty(result) && source.equals("Cloud"))
            for (String secListCode : secListCodes) {
                // With configured codes A and B this yields "A:@B:". The separator goes before
                // every code except the first.
                if (!TextUtils.isEmpty(result))
                    result.append("@");
                result.append(secListCode);
                result.append(":");
            }

        // Saving the names overwrites the whole SEC_LIST_NAME table and then reruns initData
        // through UpdateListName.
        if (source.equals("Cloud")) {
            if(needUpdateSecName)
                UpdateListName(context, secCode, secName, "SEC");
        }

        return result.toString();
    }

    public static ArrayList<String> getListNameArray(Context context,String prodID,
                                                     boolean showListID) {

        // OSF products switch to the OSF-only list only when the OSF code list is configured;
        // every other case returns all list families.
        if (com.drateto.base.util.Utility.isOSFProduct(prodID)) {
            Properties config = CommonUtility.getConfigProperties(context);
            if (config.containsKey("CUSTOM_LIST_OSF_A_CODE")) {
                return getListNameArray(context, EnumSet.CustomListType.OSF);
            }
        }

        return getListNameArray(context, EnumSet.CustomListType.ALL);
    }

    /**
     * Names are appended family by family. With no CUSTOM_LIST_ORDER the order is custom,
     * securities, then OSF; otherwise tokens are followed in order. Unknown tokens are ignored,
     * and a repeated token appends its family again.
     */
    public static ArrayList<String> getListNameArray(Context context, EnumSet.CustomListType type) {
        String[] arr = getListOrder(context);
        boolean useDefualt = !(arr != null && arr.length > 0);

        ArrayList<String> list = new ArrayList<String>();
        if (useDefualt) {
            if (isDratetoListShown(context, type)) {
                list.addAll(getCustomListNames(context));
            }
            if (isSecListShown(context, type)) {
                list.addAll(getSecListNames(context));
            }
            if (isOsfListShown(context, type)) {
                list.addAll(getOsfListNames(context));
            }
        } else {
            for (String s : arr) {
                if (s.equalsIgnoreCase("CUS") && isDratetoListShown(context, type)) {
                    list.addAll(getCustomListNames(context));
                } else if (s.equalsIgnoreCase("SEC") && isSecListShown(context, type)) {
                    list.addAll(getSecListNames(context));
                } else if (s.equalsIgnoreCase("OSF") && isOsfListShown(context, type)) {
                    list.addAll(getOsfListNames(context));
                }
            }
        }

        return list;
    }

    public static String getCurrentGroupName(String code) {
        String name = "";

        return name;
    }

    public static Bundle getListNameTable(Context context,String prodID) {
        if (com.drateto.base.util.Utility.isOSFProduct(prodID)) {
            Properties config = CommonUtility.getConfigProperties(context);
            if (config.containsKey("CUSTOM_LIST_OSF_A_CODE")) {
                return getListNameTable(context, EnumSet.CustomListType.OSF);
            }
        }
        return getListNameTable(context, EnumSet.CustomListType.ALL);
    }

    public static Bundle getListNameTable(Context context, EnumSet.CustomListType type) {
        Properties config = CommonUtility.getConfigProperties(context);
        String listOrder = config.getProperty("CUSTOM_LIST_ORDER", null);

        String[] arr = new String[0];
        boolean useDefualt = true;
        if (!TextUtils.isEmpty(listOrder)) {
            arr = listOrder.split(",");
            useDefualt = false;
        }

        // The CloudListSetting preference only matters when APP_SET_Code contains
        // "CloudListSetting". In that case it chooses between the custom family (off) and the
        // securities family (on).
        Bundle table = new Bundle();
        SharePreferenceManager preference = new SharePreferenceManager(context);
        preference.loadPreference();
        boolean cloudListSetting = preference.getBoolean("CloudListSetting", false);
        boolean enableCloudListSetting = config.getProperty("APP_SET_Code","").contains("CloudListSetting");

        // The loop runs once with useDefualt true when no order is configured, because the update
        // clears the flag. Otherwise it runs once per token; for example "SEC,CUS" gives one SEC
        // pass and then one CUS pass.
        for (int i = 0; i < arr.length || useDefualt; i++, useDefualt = false) { // order
            // When the cloud setting is enabled and off, this condition is true on every pass
            // whatever the token. The same keys are then put again, and a Bundle key written later
            // replaces the earlier value.
            if (((useDefualt && !enableCloudListSetting)
                    || (arr.length > i && arr[i].equals("CUS")) || (enableCloudListSetting && !cloudListSetting))
                    && TradeImpl.accInfo.isShowCustomList()) {

                String[] entries = DBUtility.loadData(context,
                        "LIST_NAME_" + CommonInfo.prodID + "_"
                                + CommonInfo.uniqueID).split(",");

                // Each "code:name" entry becomes one Bundle key, so codes from different families
                // overwrite each other if they repeat.
                for (String entry : entries) {
                    String[] unit = entry.split(":");
                    if (type == EnumSet.CustomListType.DRATETO
                            || type == EnumSet.CustomListType.DRATETO_SECURITIES
                            || type == EnumSet.CustomListType.ALL) {
                        table.putString(unit[0], unit[1]);
                    }
                }
            }

            if ((useDefualt && !enableCloudListSetting) || (arr.length > i && arr[i].equals("SEC"))
                    || (enableCloudListSetting && cloudListSetting)) {
                String[] entries = null;

                // Any exception while loading or splitting leaves entries null, and the securities
                // section then adds nothing.
                try {
                    entries = DBUtility.loadData(context,
                            "SEC_LIST_NAME_" + CommonInfo.prodID + "_"
                                    + CommonInfo.uniqueID).split(",");
                } catch (Exception e) {

                }

                if (entries != null) {
                    int counter = 0;
                    for (String entry : entries) {
                        String[] unit = entry.split(":");
                        if (type == EnumSet.CustomListType.SECURITIES
                                || type == EnumSet.CustomListType.DRATETO_SECURITIES
                                || type == EnumSet.CustomListType.ALL) {

                            // An entry with no name gets "" for the "WLS" product ID. Otherwise it
                            // gets the configured name at the same position, so the third entry
                            // "C" takes secListNames[2], falling back to the built-in default
                            // name.
                            if (unit.length > 1) {
                                table.putString(unit[0], unit[1]);
                            } else {
                                if (CommonInfo.prodID.equals("WLS")) {
                                    table.putString(unit[0], "");
                                } else {
                                    String defaultName = ("雲端自選");
                                    try {
                                        defaultName = secListNames[counter];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    table.putString(unit[0], defaultName);
                                }
                            }
                            // counter advances only for entries processed under a matching type
                            // and tracks position within the SEC table.
                            counter++;
                        }
                    }
                }
            }

            // The OSF section runs on the default pass or on an "OSF" token, and adds names only
            // when the type is OSF or ALL.
            if (useDefualt || (arr.length > i && arr[i].equals("OSF"))) {
                String[] entries = null;

                try {
                    entries = DBUtility.loadData(context,
                            "OSF_LIST_NAME_" + CommonInfo.prodID + "_"
                                    + CommonInfo.uniqueID).split(",");
                } catch (Exception e) {

                }
                if (entries != null) {
                    if (isOsfListShown(context, type)) {
                        for (String entry : entries) {
                            String[] unit = entry.split(":");

                            table.putString(unit[0], unit[1]);
                        }
                    }

                }
            }
        }

        return table;
    }

    /**
     * Turns a name table into the "nameN" form, for example "1:A,2:B" into "name1:A@name2:B".
     */
    public static String convertCustomGroupName(String nameData) {
        StringBuilder sb = new StringBuilder();
        String[] ary = nameData.split(",");
        for (int i = 0; i < ary.length; i++) {
            String[] s = ary[i].split(":");

            sb.append("name")
                    .append(s[0])
                    .append(":")
                    .append(s[1])
                    .append("@");
        }
        // Drops the final "@" that every entry appends.
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public static void clearCustomData() {
        // Only customGroups is reset; because lazy callers check this field, the next one reruns
        // initData and refreshes all other caches too.
        customGroups = null;
    }

    public static String addSTK(Context context, String code, String symbol) {
        // 將個股加入指定群組後回傳全部群組資料
        if (customGroups == null)
            initData(context);

        // An unknown code is logged and leaves data unchanged; the return value is then the
        // current groups serialized with "@" after each.
        if (!checkGroup(context, code)) {
            Log.e("Drateto", "Add stock to group code [" + code + "] not exist!!");
            return serializeCustomGroups(context);
        }

        StringBuilder bs = new StringBuilder();
        boolean isDratetoGroup = isDratetoGroup(code);
        Properties config = CommonUtility.getConfigProperties(context);
        // The custom part lists only the group codes named in CUSTOMER_Code, in that order. The
        // symbol is appended only when the target code is numeric and equals one of them.
        String customList = config.getProperty("CUSTOMER_Code");
        if (!TextUtils.isEmpty(customList)) {
            String[] arr = customList.split(",");
            for (String gcode : arr) {
                String stk = getGroupStockValue(gcode);
                if (isDratetoGroup && gcode.equals(code)) {
                    bs.append(formatGroupEntry(gcode, stk, symbol));
                } else {
                    bs.append(gcode);
                    bs.append(":");
                    bs.append(stk);
                    bs.append("@");
                }
            }
        }

        // Securities and OSF groups follow their configured code arrays; a matching code gets the
        // symbol, and the others keep their stocks from customGroups.
        if (secListCodes != null) {
            for (String gcode : secListCodes) {
                String stk = getGroupStockValue(gcode);
                if (code.equals(gcode)) {
                    bs.append(formatGroupEntry(gcode, stk, symbol));
                } else {
                    bs.append(gcode);
                    bs.append(":");
                    bs.append(stk);
                    bs.append("@");
                }
            }
        }

        if (osfListCodes != null) {
            for (String gcode : osfListCodes) {
                String stk = getGroupStockValue(gcode);
                if (code.equals(gcode)) {
                    bs.append(formatGroupEntry(gcode, stk, symbol));
                } else {
                    bs.append(gcode);
                    bs.append(":");
                    bs.append(stk);
                    bs.append("@");
                }
            }
        }

        return bs.toString();
    }

    /**
     * Maps group numbers to letters for "NUMtoENG". Any other convertType maps letters to numbers,
     * which is how the "ENGtoNUM" calls reach the second switch. For example, "NUMtoENG" with "12"
     * gives "L", and the reverse with "Z" gives "1".
     */
    public static String ConvertGroupName(String orig, String convertType) {
        String result = "N";
        if (convertType.equals("NUMtoENG")) {
            // 1-15 changing to A-O, others to A
            switch (orig) {
                case "1":
                    result = "A";
                    break;
                case "2":
                    result = "B";
                    break;
                case "3":
                    result = "C";
                    break;
                case "4":
                    result = "D";
                    break;
                case "5":
                    result = "E";
                    break;
                case "6":
                    result = "F";
                    break;
                case "7":
                    result = "G";
                    break;
                case "8":
                    result = "H";
                    break;
                case "9":
                    result = "I";
                    break;
                case "10":
                    result = "J";
                    break;
                case "11":
                    result = "K";
                    break;
                case "12":
                    result = "L";
                    break;
                case "13":
                    result = "M";
                    break;
                case "14":
                    result = "N";
                    break;
                case "15":
                    result = "O";
                    break;
                default:
                    result = "A";
                    break;
            }
        } else {
            // A-O changing to 1-15, others to 1
            switch (orig) {
                case "A":
                    result = "1";
                    break;
                case "B":
                    result = "2";
                    break;
                case "C":
                    result = "3";
                    break;
                case "D":
                    result = "4";
                    break;
                case "E":
                    result = "5";
                    break;
                case "F":
                    result = "6";
                    break;
                case "G":
                    result = "7";
                    break;
                case "H":
                    result = "8";
                    break;
                case "I":
                    result = "9";
                    break;
                case "J":
                    result = "10";
                    break;
                case "K":
                    result = "11";
                    break;
                case "L":
                    result = "12";
                    break;
                case "M":
                    result = "13";
                    break;
                case "N":
                    result = "14";
                    break;
                case "O":
                    result = "15";
                    break;
                default:
                    result = "1";
                    break;
            }
        }
        return result;
    }

    public static String getAllCustomGroupStocksStr(Context context) {
        String result = "";
        // Only groups "1" to "5" are read, and their stock strings are joined with no separator
        // between groups.
        String[] rows = { "1", "2", "3", "4", "5" };
        for (int i = 0; i < rows.length; i++) {
            result += getGroupStocks(context, rows[i]);
        }

        return result;
    }

    private static String getGroupStocks(Context context, String code) {
        if (customGroups == null)
            initData(context);

        // An unknown group returns "" before the scan; within the scan the first row with a
        // matching code wins.
        if (!checkGroup(context, code))
            return "";

        String stocks = "";

        for (String group : customGroups) {
            String[] unit = group.split(":");
            if (unit[0].equals(code)) {
                if (unit.length > 1)
                    stocks = unit[1];
                break;
            }
        }

        return stocks;
    }

    /**
     * Reads customGroups directly without the lazy load, so callers must have run initData first.
     * An unknown or empty code gives "".
     */
    private static String getGroupStockValue(String gcode) {
        if (TextUtils.isEmpty(gcode))
            return "";

        String stk = "";

        for (String group : customGroups) {
            String[] unit = group.split(":");
            if (unit[0].equals(gcode)) {
                if (unit.length > 1 && unit[1] != null)
                    stk = unit[1];
                break;
            }
        }
        return stk;
    }

    /**
     * Appends one symbol to a group's stocks, for example ("A", "2330", "0050") becomes
     * "A:2330,0050@". An existing trailing comma is not doubled, and empty data gives "A:0050@".
     */
    private static String formatGroupEntry(String gcode, String groupData, String targetSymbol) {
        StringBuilder bs = new StringBuilder();
        bs.append(gcode).append(":");

        if (!TextUtils.isEmpty(groupData)) {
            bs.append(groupData);
            if (!groupData.endsWith(","))
                bs.append(",");
        }

        bs.append(targetSymbol).append("@");

        return bs.toString();
    }

    public static String editSTK(Context context, String code, String stk) {
        StringBuilder bs = new StringBuilder();
        // A null stock string is treated as "", so the target group ends up with no stocks.
        if (stk == null)
            stk = "";

        if (customGroups == null)
            initData(context);

        // The whole group data string is rebuilt in the order custom, securities, OSF, with only
        // the target group's stocks replaced by stk.
        bs.append(buildCustomListString(code, stk));
        bs.append(buildSecListString(code, stk));
        bs.append(buildOsfListString(code, stk));

        return bs.toString();
    }

    /**
     *
     * @param context
     * @param type
     *            "code", "name"
     */
    private static List getCustomListItems(Context context, String type) {

        SharePreferenceManager preference = new SharePreferenceManager(context);
        preference.loadPreference();

        // A non-empty SELFGROUP_NAME preference switches where names come from; codes always come
        // from the LIST_NAME table.
        boolean selfGrop = !preference
                .getString(SharePreferenceKey.SELFGROUP_NAME, "")
                .equals("");
        // This table from CustomStockUtilityV4 is only a fallback, read by 1-based position when a
        // name cannot be decoded.
        Bundle table = CustomStockUtilityV4.getListNameTable(context);

        String[] entries = DBUtility.loadData(context,
                "LIST_NAME_" + CommonInfo.prodID + "_" + CommonInfo.uniqueID)
                .split(",");
        List result = new ArrayList();

        if (selfGrop) {
            if (TextUtils.isEmpty(type) || type.equalsIgnoreCase(FETCH_TYPE_NAME)) {
                String[] unit = preference
                        .getString(SharePreferenceKey.SELFGROUP_NAME, "").split(
                                "@");

                for (int i = 0; i < unit.length; i++) {
                    String name = "";
                    // Each "@" segment is cut after its first ':' and URL-decoded as UTF-8, so
                    // "1:My%20List" yields "My List".
                    int index = unit[i].indexOf(":");
                    try {
                        name = URLDecoder.decode(
                                unit[i].substring(index + 1,
                                        unit[i].length()), "UTF-8");
                        result.add(name);
                    } catch (UnsupportedEncodingException e) {
                        result.add(table.getString(String.valueOf((i + 1))));
                        e.printStackTrace();
                    } catch (Exception e) {
                        result.add(table.getString(String.valueOf((i + 1))));
                        e.printStackTrace();
                    }
                }
            } else {
                for (String entry : entries) {
                    String[] unit = entry.split(":");

                    if (type.equalsIgnoreCase(FETCH_TYPE_CODE))
                        result.add(unit[0]);
                }
            }
        } else {
            // Without a self-group preference, names and codes both come from the "code:name" rows
            // of the LIST_NAME table.
            for (String entry : entries) {
                String[] unit = entry.split(":");

                if (TextUtils.isEmpty(type) || type.equalsIgnoreCase(FETCH_TYPE_NAME))
                    result.add(unit[1]);
                else if (type.equalsIgnoreCase(FETCH_TYPE_CODE))
                    result.add(unit[0]);
            }
        }

        return result;
    }

    private static List getCustomListNames(Context context) {
        return getCustomListItems(context, FETCH_TYPE_NAME);
    }

    /**
     * Reads the OSF_LIST_NAME table. The OSF code and name getters use this method, while the
     * securities getters use getSecListItems2.
     */
    private static List getSecListItems(Context context, String type) {
        List result = new ArrayList();

        String[] entries = null;
        try {
            entries = DBUtility.loadData(context,
                    "OSF_LIST_NAME_" + CommonInfo.prodID + "_"
                            + CommonInfo.uniqueID).split(",");
        } catch (Exception e) {

        }

        // A failed load gives an empty list rather than null.
        if (entries == null)
            return result;

        for (String entry : entries) {
            String[] unit = entry.split(":");

            if (TextUtils.isEmpty(type) || type.equalsIgnoreCase(FETCH_TYPE_NAME))
                result.add(unit[1]);
            else if (type.equalsIgnoreCase(FETCH_TYPE_CODE))
                result.add(unit[0]);
        }

        return result;
    }

    private static List getSecListNames(Context context) {
        return getSecListItems2(context, FETCH_TYPE_NAME);
    }

    /**
     * 取得證券自選群組代碼或名稱
     */
    private static List getSecListItems2(Context context, String type) {
        List result = new ArrayList();

        String[] entries = null;
        try {
            entries = DBUtility.loadData(context,
                    "SEC_LIST_NAME_" + CommonInfo.prodID + "_"
                            + CommonInfo.uniqueID).split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (entries == null)
            return result;

        // For names, an entry with no name part is skipped, except in WLS cloud mode where "" is
        // added. Codes are always added, so in that mode both lists keep the same length.
        boolean isWlsCloudSync = isWLSCloudMode(context);

        for (String entry : entries) {
            String[] unit = entry.split(":");

            if (TextUtils.isEmpty(type)
                    || type.equalsIgnoreCase(FETCH_TYPE_NAME)) {
                if (unit.length > 1) {
                    result.add(unit[1]);
                } else if(isWlsCloudSync){
                    result.add("");
                }
            } else if (type.equalsIgnoreCase(FETCH_TYPE_CODE)) {
                result.add(unit[0]);
            }
        }

        return result;
    }

    private static List getCustomListCodes(Context context) {
        return getCustomListItems(context, FETCH_TYPE_CODE);
    }

    private static List getSecListCodes(Context context) {
        return getSecListItems2(context, FETCH_TYPE_CODE);
    }

    public static ArrayList<String> getGidArray(Context context,String prodID) {
        // Uses the same OSF-product rule as getListNameArray, so group IDs and names are chosen
        // from the same families.
        if (com.drateto.base.util.Utility.isOSFProduct(prodID)) {
            Properties config = CommonUtility.getConfigProperties(context);
            if (config.containsKey("CUSTOM_LIST_OSF_A_CODE")) {
                return getGidArray(context, EnumSet.CustomListType.OSF);
            }
        }

        return getGidArray(context, EnumSet.CustomListType.ALL);
    }

    public static ArrayList<String> getGidArray(Context context, EnumSet.CustomListType type) {
        // Mirrors getListNameArray but collects codes, so both lists follow the same family order.
        String[] arr = getListOrder(context);
        boolean useDefualt = !(arr != null && arr.length > 0);
        ArrayList<String> list = new ArrayList<String>();

        if (useDefualt) {
            if (isDratetoListShown(context, type)) {
                list.addAll(getCustomListCodes(context));
            }
            if (isSecListShown(context, type)) {
                list.addAll(getSecListCodes(context));
            }
            if (isOsfListShown(context, type)) {
                list.addAll(getOsfListCodes(context));
            }
        } else {
            for (String s : arr) {
                if (s.equalsIgnoreCase("CUS") && isDratetoListShown(context, type)) {
                    list.addAll(getCustomListCodes(context));
                } else if (s.equalsIgnoreCase("SEC") && isSecListShown(context, type)) {
                    list.addAll(getSecListCodes(context));
                } else if (s.equalsIgnoreCase("OSF") && isOsfListShown(context, type)) {
                    list.addAll(getOsfListCodes(context));
                }
            }
        }

        return list;
    }

    public static ArrayList<String> getGidArray(Context context, String prodID, String uniqueID,
                                                EnumSet.CustomListType type) {
        // Takes explicit product and unique IDs for the custom and securities tables. The OSF
        // table is still keyed by CommonInfo. It uses the same run-once default loop as
        // getListNameTable.
        Properties config = CommonUtility.getConfigProperties(context);
        String listOrder = config.getProperty("CUSTOM_LIST_ORDER", null);

        String[] arr = new String[0];
        boolean useDefualt = true;
        if (!TextUtils.isEmpty(listOrder)) {
            arr = listOrder.split(",");
            useDefualt = false;
        }

        ArrayList<String> list = new ArrayList<String>();
        SharePreferenceManager preference = new SharePreferenceManager(context);
        preference.loadPreference();
        boolean cloudListSetting = preference.getBoolean("CloudListSetting", false);
        boolean enableCloudListSetting = config.getProperty("APP_SET_Code", "").contains("CloudListSetting");

        for (int i = 0; i < arr.length || useDefualt; i++, useDefualt = false) { // order
            if ((useDefualt && !enableCloudListSetting)
                    || (arr.length > i && arr[i].equals("CUS")) || (enableCloudListSetting && !cloudListSetting)) {
                // A null table result is skipped, so a missing table contributes no codes.
                String data = DBUtility.loadData(context, "LIST_NAME_" + prodID + "_" + uniqueID);
                if (data != null) {
                    for (String entry : data.split(",")) {
                        String[] unit = entry.split(":");
                        if (type == EnumSet.CustomListType.DRATETO
                                || type == EnumSet.CustomListType.DRATETO_SECURITIES
                                || type == EnumSet.CustomListType.ALL) {
                            list.add(unit[0]);
                        }
                    }
                }
            }

            if ((useDefualt && !enableCloudListSetting) || (arr.length > i && arr[i].equals("SEC"))
                    || (enableCloudListSetting && cloudListSetting)) {
                String data = DBUtility.loadData(context, "SEC_LIST_NAME_" + prodID + "_" + uniqueID);
                if (data != null) {
                    for (String entry : data.split(",")) {
                        String[] unit = entry.split(":");
                        if (type == EnumSet.CustomListType.SECURITIES
                                || type == EnumSet.CustomListType.DRATETO_SECURITIES
                                || type == EnumSet.CustomListType.ALL) {
                            list.add(unit[0]);
                        }
                    }
                }
            }

            if (useDefualt || (arr.length > i && arr[i].equals("OSF"))) {
                String data = DBUtility.loadData(context,
                        "OSF_LIST_NAME_" + CommonInfo.prodID + "_" + CommonInfo.uniqueID);
                if (data != null) {
                    for (String entry : data.split(",")) {
                        String[] unit = entry.split(":");
                        if (type == EnumSet.CustomListType.OSF || type == EnumSet.CustomListType.ALL) {
                            list.add(unit[0]);
                        }
                    }
                }
            }
        }

        return list;
    }

    public static int getGroupMaxCounts(String code) {
        // Uppercase-only codes use the securities limit, and a single digit uses the custom limit.
        // Everything else gets 30; for example "10" gets 30, because "\\d" matches exactly one
        // digit.
        return Pattern.compile("^[A-Z]+$").matcher(code).matches() ? AppState.secGroupMaxCount
                : code.matches("\\d") ? AppState.customGroupMaxCount : 30;
    }

    /**
     * Custom groups are shown only when the type includes them, WLS cloud mode is off, and the
     * account allows custom lists.
     */
    private static boolean isDratetoListShown(Context context, EnumSet.CustomListType type) {
        boolean isListTypeMatch = (type == EnumSet.CustomListType.DRATETO) || (type == EnumSet.CustomListType.DRATETO_SECURITIES) || (type == EnumSet.CustomListType.ALL);
        boolean isNeedShow = !isWLSCloudMode(context);
        boolean showPfLGroup = TradeImpl.accInfo.isShowCustomList();
        return isListTypeMatch && isNeedShow && showPfLGroup;
    }

    private static boolean isSecListShown(Context context, EnumSet.CustomListType type) {
        Properties config = CommonUtility.getConfigProperties(context);
        SharePreferenceManager preference = new SharePreferenceManager(context);
        preference.loadPreference();
        boolean cloudListSetting = preference.getBoolean("CloudListSetting", false);
        boolean enableCloudListSetting = config.getProperty("APP_SET_Code", "").contains("CloudListSetting");

        boolean isListTypeMatch = (type == EnumSet.CustomListType.SECURITIES) || (type == EnumSet.CustomListType.DRATETO_SECURITIES) || (type == EnumSet.CustomListType.ALL);
        // Securities groups are hidden only when the cloud setting is enabled in config and turned
        // off in preferences.
        boolean isNeedShow = enableCloudListSetting && !cloudListSetting ? false : true;
        return isListTypeMatch && isNeedShow;
    }

    /**
     * OSF visibility depends only on the requested type.
     */
    private static boolean isOsfListShown(Context context, EnumSet.CustomListType type) {
        return (type == EnumSet.CustomListType.OSF) || (type == EnumSet.CustomListType.ALL);
    }

    private static List getOsfListCodes(Context context) {
        return getSecListItems(context, FETCH_TYPE_CODE);
    }

    private static List getOsfListNames(Context context) {
        return getSecListItems(context, FETCH_TYPE_NAME);
    }

    /**
     * 同步群組資料至資料庫, 有 SecName 時需 doExtraAction
     */
    public static Boolean SyncToDatabase(Context context, String ext_top, String cusid, String data, String SecName) {
        // The database and LIST_ID table are updated before the extra Edit action runs. That
        // action fires only when SecName is non-empty and the context implements ITradeCloud.
        updateDb(context, ext_top, cusid, data, SecName);

        Boolean updateCloud = false;

        if (!TextUtils.isEmpty(SecName) && context instanceof ITradeCloud) {
            ((ITradeCloud) context).doExtraAction(SecName, ICloudSyncListener.ActionType.Edit, null);
        }

        return updateCloud;

    }

    /**
     * Turns "gid:stk,stk@..." into one database record per stock. It carries over any existing
     * sound flag, name and market type, then syncs the whole set and saves the group order.
     */
    public static void updateDb(Context context, String ext_top, String cusid,
            String listStkData, String SecName) {
        String[] secGroupsConfig = listStkData.split("@");

        FinanceDatabase db = new FinanceDatabase(context);

        ArrayList<DataCrypt> datacrypt = new ArrayList<DataCrypt>();

        for (String group : secGroupsConfig) {
            String[] item = group.split(":");

            // Groups with no stock part, such as "2:", produce no records, but saveListId later
            // still records their IDs.
            if (item.length > 1) {
                String[] symbols = item[1].split(",");
                for (String symbol : symbols) {
                    CustomListGroupRecordV2 CLG = new CustomListGroupRecordV2();
                    CLG.setProductId(ext_top);
                    CLG.setUserId(cusid);
                    CLG.setGroupId(item[0]);
                    CLG.setStkCode(symbol);
                    CLG.setStkName(symbol);// 暫用

                    // Looks up an existing row for this product, user, group and symbol. Only the
                    // first row found is used.
                    ArrayList<DataCrypt> flagdata = db.findCustomListByGroupAndCodeV2(ext_top, cusid, item[0], symbol);
                    CustomListGroupRecordV2 flag = null;
                    int index = 0;
                    // A new symbol starts with sound flag "false". An existing row keeps "false"
                    // only if it stored "false" exactly; any other stored value becomes "true".
                    if (flagdata == null || flagdata.isEmpty()) {
                        CLG.setSoundFlag("false");
                    } else {
                        flag = (CustomListGroupRecordV2) flagdata.get(index);
                        if (flag.getSoundFlag().equals("false")) {
                            CLG.setSoundFlag("false");
                        } else {
                            CLG.setSoundFlag("true");
                        }
                    }

                    // For a symbol with no row, name and market type are taken from searchSTKs by
                    // exact code. With no match the name stays the symbol itself and no market
                    // type is set.
                    if (flagdata == null || flagdata.isEmpty()) {
                        // sqllite 沒資料, 去 先前的資料撈
                        if (CustomStockUtilityV2.searchSTKs != null) {
                            for (STKItem stk : CustomStockUtilityV2.searchSTKs) {
                                if (stk.code.equals(symbol)) {
                                    CLG.setStkMarketType(stk.marketType);
                                    CLG.setStkName(stk.name);
                                    break;
                                }
                            }
                        }
                    } else {
                        // 有資料
                        CLG.setStkMarketType(flag.getStkMarketType());
                        CLG.setStkName(flag.getStkName());
                    }
                    datacrypt.add(CLG);
                }
            }
        }
        // All records for this product and user are passed in a single transaction call.
        db.syncCustomListByTransactionV2(datacrypt, ext_top, cusid);

        saveListId(context, ext_top, cusid, listStkData);
    }

    public static String[] loadListId(Context context, String prodID, String uniqueID) {
        // LIST_ID
        String listStkData = DBUtility.loadData(context, "LIST_ID_" + prodID + "_" + uniqueID);
        // Returns null when no LIST_ID table exists. Otherwise the IDs come back in saved order;
        // for example "1,2,A," gives ["1","2","A"], since split drops the trailing empty part.
        if (listStkData == null) {
            return null;
        }

        return listStkData.split(",");
    }


    /**
     * The source selects the CUS, SEC or OSF name table. An unknown source or an empty table
     * leaves everything unchanged.
     */
    public static void UpdateListName(Context context, String code, String name,
            String source) {
        String prodID = CommonInfo.prodID;
        String uniqueID = CommonInfo.uniqueID;
        String nameData = "";
        String tableName = "";

        if (source.equals("CUS")) {
            tableName = "LIST_NAME_" + prodID + "_" + uniqueID;
            nameData = DBUtility.loadData(context, tableName);
        } else if (source.equals("SEC")) {
            tableName = "SEC_LIST_NAME_" + prodID + "_" + uniqueID;
            nameData = DBUtility.loadData(context, tableName);
        } else if (source.equals("OSF")) {
            tableName = "OSF_LIST_NAME_" + prodID + "_" + uniqueID;
            nameData = DBUtility.loadData(context, tableName);
        }

        if (TextUtils.isEmpty(nameData) || TextUtils.isEmpty(tableName))
            return;

        String[] entries = nameData.split(",");
        for (String entry : entries) {
            // Matching uses the "code:" prefix, so code "1" matches "1:Old" but not "11:Other".
            if (entry.startsWith(code + ":")) {
                // Replaces the old entry, matched between commas so no other entry that contains
                // its text changes, saves the table, and reloads every cache through initData.
                String newData = ("," + nameData + ",").replace("," + entry + ",", "," + code + ":" + name + ",");
                // For example, "1:Old,11:B" wrapped as ",1:Old,11:B," becomes ",1:New,11:B,", and
                // then the added outer commas are removed.
                newData = newData.substring(1, newData.length() - 1);
                DBUtility.saveData(context, tableName, newData);
                // 重新載入群組資料, 讓名稱更新
                initData(context);
            }
        }
    }

    /**
     * Replaces the whole table with "code:name" pairs joined by commas. The two lists are read by
     * the same index, so name needs at least as many entries as code.
     */
    public static void UpdateListName(Context context,
                                       ArrayList<String> code, ArrayList<String> name, String source) {
        String prodID = CommonInfo.prodID;
        String uniqueID = CommonInfo.uniqueID;
        String tableName = "";
        String tableContent = "";

        if (source.equals("CUS")) {
            tableName = "LIST_NAME_" + prodID + "_" + uniqueID;
        } else if (source.equals("SEC")) {
            tableName = "SEC_LIST_NAME_" + prodID + "_" + uniqueID;
        } else if (source.equals("OSF")) {
            tableName = "OSF_LIST_NAME_" + prodID + "_" + uniqueID;
        }

        for (int index = 0; index < code.size(); index++) {
            tableContent = tableContent + code.get(index) + ":"
                    + name.get(index);
            if (index < code.size() - 1)
                tableContent = tableContent + ",";
        }
        // initData runs after the save so that the cached names match the stored table.
        DBUtility.saveData(context, tableName, tableContent);
        // 重新載入群組資料, 讓名稱更新
        initData(context);
    }

    /**
     * Turns each JSON object into "ordr:n," with a trailing comma, matching the name table format.
     */
    public static String convertPflToNames(JSONArray gpArray) {
        JSONObject gp;

        try {
            StringBuilder bs = new StringBuilder();

            for (int i = 0; i < gpArray.length(); i++) {
                gp = gpArray.getJSONObject(i);
                bs.append(gp.getString("ordr")).append(":")
                        .append(gp.getString("n")).append(",");
            }

            return bs.toString();
        } catch (JSONException e) {
            // The checked JSONException escapes unchanged through sneakyThrow, even though this
            // method declares no exceptions.
            throw CustomStockUtilityV2.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Turns each object into "ordr:stks@", matching the group data format, and rethrows JSON
     * errors the same way.
     */
    public static String convertPflToGstks(JSONArray pflArray) {
        StringBuilder bs = new StringBuilder();
        JSONObject pfl;
        try {
            for (int i = 0; i < pflArray.length(); i++) {
                pfl = pflArray.getJSONObject(i);
                bs.append(pfl.getString("ordr")).append(":")
                        .append(pfl.getString("stks")).append("@");
            }
        } catch (JSONException e) {
            throw CustomStockUtilityV2.<RuntimeException>sneakyThrow(e);
        }

        return bs.toString();
    }

    /**
     * Builds {"pfl":[{"ordr","n","stks"}...]} from group data, taking names from the LIST_NAME
     * table. "1:2330,0050@2:" yields two objects, the second with "stks" set to "".
     */
    public static String convertGstksToPfl(Context context, String sourceData) {

        Hashtable<String, String> customName = new Hashtable<String, String>();
        String data = DBUtility.loadData(context, "LIST_NAME_"
                + CommonInfo.prodID + "_" + CommonInfo.uniqueID);
        String[] params = null;
        if (data != null) {
            params = data.split(",");
            for (String item : params) {
                String[] unit = item.split(":");
                // Name rows without a ':' part are skipped, so those groups get "" as their name.
                if (unit.length >= 2)
                    customName.put(unit[0], unit[1]);
            }
        }

        // A trailing "@" adds no empty group, because split drops trailing empty strings.
        params = sourceData.split("@");

        try {
            JSONObject obj;
            JSONArray array = new JSONArray();

            for (String param : params) {
                obj = new JSONObject();
                String[] unit = param.split(":");

                obj.put("ordr", unit[0]);
                obj.put("n",
                        customName.containsKey(unit[0])? customName.get(unit[0]) : "");
                if (unit.length > 1) {
                    obj.put("stks", unit[1].trim());
                } else {
                    obj.put("stks", "");
                }

                array.put(obj);
            }

            JSONObject result = new JSONObject();
            result.put("pfl", array);

            return result.toString();
        } catch (Exception e) {
            // Any failure while building the JSON returns "" rather than a partial array.
            return "";
        }
    }

    // 取得 StkCode 中不在其他群組的股票, 字串以逗號分隔

    public static String getDelStock(Context context, String groupCode, String StkCode) {
        // Returns, each followed by a comma, the stocks from StkCode that appear in no group other
        // than groupCode. "2330,0050" with 2330 also in group "2" gives "0050,".
        if (customGroups == null)
            initData(context);

        String[] codes = StkCode.split("\\,");

        String result = "";
        if (!StkCode.equals("")) {
            for (String code : codes) {
                int num = 0;
                // Custom groups are checked by the numbers 1 to the count of custom name rows, so
                // this relies on custom codes running from "1" upward.
                int size = customGroupNames.size();
                for (int i = 1; i <= size; i++) {
                    if (!groupCode.equals(String.valueOf(i))) {
                        num += checkCustomListData(context, String.valueOf(i),
                                code.split(","));
                    }
                }
                if (secListCodes != null) {
                    for (String num_osf : secListCodes) {
                        if (!groupCode.equals(num_osf)) {
                            num += checkCustomListData(context,
                                    num_osf, code.split(","));
                        }
                    }
                }
                if (osfListCodes != null) {
                    for (String osf_num : osfListCodes) {
                        if (!groupCode.equals(osf_num)) {
                            num += checkCustomListData(context,
                                    osf_num, code.split(","));
                        }
                    }
                }
                // A zero total means the stock is held only in groupCode, or in no group at all.
                if (num == 0) {
                    result += code + ",";
                }
            }
        }

        return result;
    }

    // 取得自選群組中不在 StkCode 裡的股票, 字串以逗號分隔
    public static String getDelStock(Context context, String StkCode) {
        // Lists custom-group stocks that are missing from StkCode, joined by commas. A stock held
        // in two groups appears twice.
        if (customGroups == null)
            initData(context);

        StringBuffer result = new StringBuffer();
        if (!StkCode.equals("") && customGroups != null) {
            // customGroups is read at every index below the size of customGroupNames, so the two
            // caches are expected to share order and count.
            for (int i = 0; i < customGroupNames.size(); i++) {
                if (customGroups.get(i).split(":").length > 1) {
                    String[] symbols = customGroups.get(i).split(":")[1].split(",");
                    for (String symbol : symbols) {
                        if (!Arrays.asList(StkCode.split(",")).contains(symbol)) {
                            if (!TextUtils.isEmpty(result.toString()))
                                result.append(",");
                            result.append(symbol);
                        }
                    }
                }
            }
        }

        return result.toString();
    }

    /**
     * Returns the Vector's toString form, such as "[1:2330, 2:]", or "" when not loaded; it does
     * not trigger initData.
     */
    public static String getCustomListData() {
        if (customGroups == null)
            return "";

        return customGroups.toString();
    }

    public static String getCustomNameData() {
        if (customGroupNames == null)
            return "";

        return customGroupNames.toString();
    }

    public static String getCustomListName(Context context, String code) {
        if (customGroupNames == null)
            initData(context);
        String name = "";

        // One digit 1 to 9 searches the custom names, one uppercase letter searches the securities
        // entries, and a letter plus a digit searches the OSF entries. Any other code, such as
        // "10", returns "".
        if (code.matches("[1-9]")) { // 自選群組 code 為數字
            for (String group : customGroupNames) {
                if (group.split(":")[0].equals(code)) {
                    name = group.split(":")[1];
                    break;
                }
            }
        } else if (code.matches("[A-Z]")) {// 證券群組 code 為字母
            if (secListEntries != null) {
                for (String group : secListEntries) {
                    if (group.split(":")[0].equals(code)) {
                        name = group.split(":")[1];
                        break;
                    }
                }
            }
        } else if (code.matches("[A-Z][1-9]")) {// osf 群組 code 為字母加數字
            if (osfListEntries != null) {
                for (String group : osfListEntries) {
                    if (group.split(":")[0].equals(code)) {
                        name = group.split(":")[1];
                        break;
                    }
                }
            }
        }

        return name;
    }

    public static boolean isDratetoGroup(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            // Digits only: "12" is a custom group code, while "A" and "A1" are not.
            return code.matches("\\d+");
        }
    }

    public static boolean checkGroup(Context context, String code) {
        if (customGroups == null)
            initData(context);

        // Checks only the codes held in customGroups, which come from the group data string rather
        // than from config.
        if (customGroups.size() > 0)
            for (String group : customGroups) {
                if (group.split(":")[0].equals(code))
                    return true;
            }

        return false;
    }

    public static int getCustomListSize(Context context, String groupID) {
        if (customGroups == null)
            initData(context);

        int num = 0;

        if (customGroups != null && customGroups.size() > 0) {
            for (String group : customGroups) {
                // Counts the comma-split stocks of the last matching group, so "1:2330,0050" gives
                // 2; a group with no stocks gives 0.
                if (group.split(":").length > 1 && group.split(":")[0].equals(groupID)) {
                    num = group.split(":")[1].split(",").length;
                }
            }
        }

        return num;
    }

    public static int checkCustomListData(Context context, String code, String stk) {
        // A null stock string counts as 0 matches.
        if (stk != null) {
            String[] stocks = stk.split(",");

            return checkCustomListData(context, code, stocks);
        }

        return 0;
    }

    /**
     * Synchronized on the class. It counts every pair of equal stocks, so a group "1:2330,0050"
     * checked against ["2330","2330"] gives 2.
     */
    public static synchronized int checkCustomListData(Context context,
            String code, String[] stocks) {
        if (customGroups == null)
            initData(context);

        int checkCount = 0;
        if (customGroups != null) {
            for (int i = 0; i < customGroups.size(); i++) {
                if (customGroups.get(i).split(":").length <= 1)
                    continue;

                if (customGroups.get(i).split(":")[0].equals(code)) {
                    String[] symbols = customGroups.get(i).split(":")[1]
                            .split(",");

                    for (String symbol : symbols) {
                        for (String sym : stocks) {
                            if (symbol.equals(sym)) {
                                checkCount++;
                            }
                        }
                    }
                }
            }
        }

        return checkCount;
    }

    /**
     * Serializes every cached row with "@" after each, the same shape addSTK returns.
     */
    private static String serializeCustomGroups(Context context) {
        StringBuilder bs = new StringBuilder();
        if (customGroups == null) {
            initData(context);
        }

        for (String group : customGroups) {
            bs.append(group).append("@");
        }
        return bs.toString();
    }

    /**
     * Returns null when CUSTOM_LIST_ORDER is missing or empty, which callers treat as the default
     * family order.
     */
    private static String[] getListOrder(Context context) {
        Properties cfg = CommonUtility.getConfigProperties(context);
        String listOrder = cfg.getProperty("CUSTOM_LIST_ORDER", null);

        if (!TextUtils.isEmpty(listOrder)) {
            return listOrder.split(",");
        } else {
            return null;
        }
    }

    /**
     * Reloads all caches in a fixed order: name tables, then group data with defaults, then
     * securities names, then OSF names. Finally it checks the current group ID against every code
     * collected along the way.
     */
    public static void initData(Context context) {

        String uniqueID = CommonInfo.uniqueID;
        Properties config = CommonUtility.getConfigProperties(context);
        String prodID = CommonInfo.prodID;

        // Holds the current group ID, which is reset to "1" at the end if it is not among the
        // collected codes.
        String GIDKey = "GID_" + prodID + "_" + uniqueID;

        // 記錄所有群組代碼
        HashSet<String> sets = new HashSet<String>();

        // custom list
        customGroupNames = new Vector<String>();
        String data = DBUtility.loadData(context,
                "LIST_NAME_" + prodID + "_" + uniqueID);
        if (data != null && !data.equals("")) {
            String[] row = data.split(",");
            for (String r : row) {
                customGroupNames.add(r);
            }
        }

        // sec list
        secGroupNames = new Vector<String>();
        data = DBUtility.loadData(context,
                "SEC_LIST_NAME_" + prodID + "_" + uniqueID);
        if (data != null && !data.equals("")) {
            String[] row = data.split(",");
            for (String r : row) {
                secGroupNames.add(r);
            }
        }

        String tableID = "LIST_STK_" + prodID + "_" + uniqueID;
        // Group data comes from CustomStockData first. When that is null it is rebuilt from the
        // database through getListStkQuery.
        String listStkData = CustomStockUtilityV3.getCustomStockData(context).stockName;

        if (listStkData == null) {
            listStkData = getListStkQuery(context, prodID, uniqueID);
        }

        // listStkData 為空時建立預設值, ex:1:@2:@3:@4:@5:@
        if (listStkData == null || listStkData.equals("")) {

            // With no data anywhere, five empty numeric groups and their default names are written
            // to CustomStockData and to the LIST_STK table, so customGroups is always filled
            // below.
            listStkData = "1:@2:@3:@4:@5:@";
            NetworkManager.getInstance();
            // A timestamp built from the phone time and the network time margin is stored with the
            // default data.
            String SECUCode = com.drateto.base.util.Utility.getPhoneDateTime(NetworkManager.datatimeMargin);
            String defaultList = "1:自選群組一@2:自選群組二@3:自選群組三@4:自選群組四@5:自選群組五@";
            CustomStockUtilityV3.SaveCustomData(context, listStkData, SECUCode, defaultList);
            DBUtility.saveData(context, tableID, listStkData);
        }

        if (!listStkData.equals("")) {
            customGroups = new Vector<String>();
            String[] row = listStkData.split("@");

            for (String r : row) {
                // Group codes are collected so that the final GID check knows which codes exist.
                sets.add(r.split(":")[0]);
                customGroups.add(r);
            }
        }

        // sec list
        if (config.containsKey("NEW_SECURITIES_CUSTOM_LIST_CODE")) {
            // The NAME config is indexed by the positions of the CODE config, so it needs at least
            // as many entries.
            secListCodes = config.getProperty(
                    "NEW_SECURITIES_CUSTOM_LIST_CODE").split(",");
            secListNames = config.getProperty(
                    "NEW_SECURITIES_CUSTOM_LIST_NAME").split(",");
            String tableName = "SEC_LIST_NAME_" + prodID + "_" + uniqueID;
            data = DBUtility.loadData(context, tableName);

            // An empty table is written straight from config, and every configured code counts as
            // existing.
            if (data == null || data.equals("")) {
                StringBuilder bs = new StringBuilder();
                for (int i = 0; i < secListCodes.length; i++) {
                    sets.add(secListCodes[i]);
                    bs.append(secListCodes[i]).append(":")
                            .append(secListNames[i]).append(",");
                }

                DBUtility.saveData(context, tableName, bs.toString());
            } else {
                StringBuilder bs = new StringBuilder();

                String[] lists = data.split(",");

                // Merges by configured code: a stored name replaces the configured one, and an
                // unstored code gets its configured name. A stored code with no name part is
                // dropped from the rebuilt string.
                for (int i = 0; i < secListCodes.length; i++) {
                    boolean inserted = false;

                    for (String list : lists) {
                        String[] entry = list.split(":");
                        if (secListCodes[i].equals(entry[0])) {
                            sets.add(secListCodes[i]);
                            if (entry.length > 1) {
                                bs.append(secListCodes[i]).append(":")
                                        .append(entry[1]).append(",");
                            }
                            inserted = true;
                            break;
                        }
                    }

                    if (!inserted) {
                        bs.append(secListCodes[i]).append(":")
                                .append(secListNames[i]).append(",");
                    }
                }

                // 未使用 W9907 同步且群組名稱不可編輯時, 才以設定檔名稱更新清單
                if (!TradeImpl.accInfo.isUSE_W9907_SYNC()
                        && config.getProperty("CUSTOM_LIST_EDITABLE", "N").equals("N")) {
                    // The merged string is saved only without W9907 sync and when
                    // CUSTOM_LIST_EDITABLE is "N". Otherwise the stored table stays as it was.
                    DBUtility.saveData(context, tableName, bs.toString());
                }
            }

            // Whichever table was kept is read back, so secListEntries reflects what is stored,
            // not the merge.
            secListEntries = DBUtility.loadData(context, tableName).split(
                    ",");
        }

        // osf list
        if (config.containsKey("CUSTOM_LIST_OSF_A_CODE")) {
            osfListCodes = config.getProperty("CUSTOM_LIST_OSF_A_CODE")
                    .split(",");
            osfListNames = config.getProperty("CUSTOM_LIST_OSF_A_NAME").split(
                    ",");
            String tableName = "OSF_LIST_NAME_" + prodID + "_" + uniqueID;
            data = DBUtility.loadData(context, tableName);

            if (data == null || data.equals("")) {
                StringBuilder bs = new StringBuilder();

                for (int i = 0; i < osfListCodes.length; i++) {
                    sets.add(osfListCodes[i]);
                    bs.append(osfListCodes[i]).append(":")
                            .append(osfListNames[i]).append(",");
                }

                DBUtility.saveData(context, tableName, bs.toString());
            } else {
                StringBuilder bs = new StringBuilder();

                // OSF names follow the same merge as the securities names, but the result is
                // always saved.
                String[] list = data.split(",");

                for (int i = 0; i < osfListCodes.length; i++) {
                    boolean inserted = false;

                    for (String entry : list) {
                        String[] unit = entry.split(":");
                        if (osfListCodes[i].equals(unit[0])) {
                            sets.add(osfListCodes[i]);
                            if (unit.length > 1) {
                                bs.append(osfListCodes[i]).append(":")
                                        .append(unit[1]).append(",");
                            }
                            inserted = true;
                            break;
                        }
                    }

                    if (!inserted) {
                        bs.append(osfListCodes[i]).append(":")
                                .append(osfListNames[i]).append(",");
                    }
                }

                DBUtility.saveData(context, tableName, bs.toString());
            }

            osfListEntries = DBUtility.loadData(context, tableName).split(",");
        }

        // 目前群組編號不存在時重設為 1
        String gSecCode = DBUtility.loadData(context, GIDKey);

        // Codes found only by the fallback path are not in sets, so a current ID equal to one of
        // them is also reset to "1".
        if (!sets.contains(gSecCode))
            DBUtility.saveData(context, GIDKey, "1");
    }

    /**
     * True only when APP_SET_Code enables the cloud list setting and the CloudListSetting
     * preference is on.
     */
    public static boolean isWLSCloudMode(Context context) {
        Properties config = CommonUtility.getConfigProperties(context);
        SharePreferenceManager preference = new SharePreferenceManager(context);
        preference.loadPreference();
        boolean cloudListSetting = preference.getBoolean(
                "CloudListSetting", false);
        boolean enableCloudListSetting = config.getProperty("APP_SET_Code", "").contains("CloudListSetting");
        return enableCloudListSetting && cloudListSetting;
    }

    public static boolean addOsfToSecFinanceGroup(Context context) {
        Properties config = CommonUtility.getConfigProperties(context);
        String canEdit = config.getProperty("addOsfToSecFinanceGroup", "");
        // Only "Y", in any case, enables the option; a missing entry gives false.
        if (!TextUtils.isEmpty(canEdit) && canEdit.equalsIgnoreCase("Y")) {
            return true;
        } else {
            return false;
        }
    }

    private static String getMarketCode(String oldCode) {
        if (TextUtils.isEmpty(oldCode)) {
            return "01";
        } else {
            // Suffixes anywhere in the code decide the market: ".IF" or ".IO" gives "10", ".HK"
            // gives "09", and empty or other codes give "01".
            if (oldCode.contains(".IF") || oldCode.contains(".IO")) {
                return "10";
            } else if (oldCode.contains(".HK")) {
                return "09";
            } else {
                return "01";
            }
        }
    }

    /**
     * 組合自選群組資料, 指定群組以 data 取代
     */
    private static String buildCustomListString(String code, String data) {
        StringBuilder bs = new StringBuilder();

        if (customGroupNames == null || customGroupNames.isEmpty()) {
            return bs.toString();
        }

        // Group codes follow customGroupNames order. Only a numeric target code is replaced, and
        // every other group keeps its stocks from customGroups.
        boolean isDratetoGroup = isDratetoGroup(code);
        for (String str : customGroupNames) {
            String[] units = str.split(":");
            String gcode = units[0];

            if (isDratetoGroup && code.equals(gcode)) {
                bs.append(code).append(":").append(data);
            } else {
                String oldStk = getGroupStockValue(gcode);
                bs.append(gcode).append(":").append(oldStk);
            }

            // One trailing comma is trimmed, so "1:2330," becomes "1:2330@".
            if (bs.charAt(bs.length() - 1) == ',') {
                bs.deleteCharAt(bs.length() - 1);
            }

            bs.append("@");
        }

        return bs.toString();
    }

    private static String buildSecListString(String code, String data) {
        StringBuilder bs = new StringBuilder();
        if (secListCodes == null || secListCodes.length == 0) {
            return bs.toString();
        }

        // Only uppercase-only codes can replace a securities group; other groups are copied
        // unchanged.
        boolean isSecCode = code.matches("^[A-Z]+$");

        for (String gcode : secListCodes) {
            if (isSecCode && code.equals(gcode)) {
                bs.append(gcode).append(":").append(data);
            } else {
                String oldStk = getGroupStockValue(gcode);
                bs.append(gcode).append(":").append(oldStk);
            }

            if (bs.charAt(bs.length() - 1) == ',') {
                bs.deleteCharAt(bs.length() - 1);
            }

            bs.append("@");
        }

        return bs.toString();
    }

    private static String buildOsfListString(String code, String data) {
        StringBuilder bs = new StringBuilder();

        if (osfListCodes == null || osfListCodes.length == 0) {
            return bs.toString();
        }

        // OSF groups are replaced on an exact code match, with the same comma trimming.
        for (String gcode : osfListCodes) {
            if (code.equals(gcode)) {
                bs.append(gcode).append(":").append(data);
            } else {
                String oldStk = getGroupStockValue(gcode);
                bs.append(gcode).append(":").append(oldStk);
            }

            if (bs.charAt(bs.length() - 1) == ',') {
                bs.deleteCharAt(bs.length() - 1);
            }
            bs.append("@");
        }

        return bs.toString();
    }

    public static String getListStkQuery(Context context, String prodID, String uniqueID) {
        StringBuilder stkInfo = new StringBuilder();
        FinanceDatabase db = new FinanceDatabase(context);

        String[] gidList = loadListId(context, prodID, uniqueID);

        if (gidList == null)
            return null;

        int index = 0;
        for (String record : gidList) {
            // new format
            if (index < 1) {
                // "@" goes before every group except the first, and one more is appended at the
                // end.
                stkInfo.append(record).append(":");
            } else {
                stkInfo.append("@").append(record).append(":");
            }

            index++;
            int i = 0;

            ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(prodID,
                    uniqueID, record);
            // Every stock code is followed by a comma, so non-empty groups end with ','.
            if (queryres != null)
                for (i = 0; i < queryres.size(); i++)
                    stkInfo.append(
                            ((CustomListGroupRecordV2) queryres.get(i))
                                    .getStkCode()).append(",");
        }

        return stkInfo.append("@").toString();
    }

    /**
     * Same walk as getListStkQuery, but it emits stock names instead of codes.
     */
    public static String getListStkNameString(Context context, String prodID, String uniqueID) {
        StringBuilder stkInfo = new StringBuilder();
        FinanceDatabase db = new FinanceDatabase(context);

        String[] s = loadListId(context, prodID, uniqueID);

        if (s == null) {
            return null;
        }

        int index = 0;
        for (String record : s) {
            // new format
            if (index < 1) {
                stkInfo.append(record).append(":");
            } else {
                stkInfo.append("@").append(record).append(":");
            }

            index++;
            int i = 0;

            ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(prodID,
                    uniqueID, record);
            if (queryres != null)
                for (i = 0; i < queryres.size(); i++)
                    stkInfo.append(
                            ((CustomListGroupRecordV2) queryres.get(i))
                                    .getStkName()).append(",");
        }

        return stkInfo.append("@").toString();
    }

    /**
     * Same walk, emitting market types; these may include stored "null" text.
     */
    public static String getListStkMarketTypeString(Context context, String prodID, String uniqueID) {
        StringBuilder stkInfo = new StringBuilder();
        FinanceDatabase db = new FinanceDatabase(context);

        String[] s = loadListId(context, prodID, uniqueID);

        if (s == null)
            return null;

        int index = 0;
        for (String record : s) {
            // new format
            if (index < 1) {
                stkInfo.append(record).append(":");
            } else {
                stkInfo.append("@").append(record).append(":");
            }

            index++;
            int i = 0;

            ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(prodID,
                    uniqueID, record);
            if (queryres != null)
                for (i = 0; i < queryres.size(); i++)
                    stkInfo.append(
                            ((CustomListGroupRecordV2) queryres.get(i))
                                    .getStkMarketType()).append(",");
        }

        return stkInfo.append("@").toString();
    }

    /**
     * Maps each group ID to its stock codes. Groups with nothing after ':' are left out, and
     * trailing commas are dropped by split.
     */
    public static Bundle getStockCodeTable(Context context, String prodID, String uniqueID) {
        try {
            Bundle table = new Bundle();
            String[] groups = getListStkQuery(context, prodID, uniqueID).split("@");
            for (String group : groups) {
                // The limit of 2 keeps any further ':' inside the stock part.
                String[] unit = group.split(":", 2);
                if (!unit[1].equals("")) {
                    table.putStringArray(unit[0], unit[1].split(","));
                }
            }
            return table;
        } catch (NullPointerException e) {
            // A null query result ends up here; it is reported with the current stock data and
            // null is returned.
            DratetoException.uncaughtException(e, CustomStockUtilityV3.getCustomStockData(context).stockName);
            return null;
        }
    }

    /**
     * Returns the codes of one group in database order. The result is null when the group is not
     * in LIST_ID or the query gives null.
     */
    public static String[] getStockCodeArray(Context context, String ulSubSystem) {
        try {
            String[] stockCodes = null;
            FinanceDatabase db = new FinanceDatabase(context);

            String[] s = loadListId(context, CommonInfo.prodID, CommonInfo.uniqueID);

            for (String record : s) {
                if (record.equals(ulSubSystem)) {
                    ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(CommonInfo.prodID,
                            CommonInfo.uniqueID, record);

                    if (queryres != null) {
                        stockCodes = new String[queryres.size()];

                        for (int i = 0; i < queryres.size(); i++)
                            stockCodes[i] = ((CustomListGroupRecordV2) queryres.get(i)).getStkCode();
                    }
                    break;
                }
            }

            return stockCodes;
        } catch (NullPointerException e) {
            // A missing LIST_ID table is reported together with the rebuilt group string before
            // null is returned.
            DratetoException.uncaughtException(e,
                    getListStkQuery(context, CommonInfo.prodID, CommonInfo.uniqueID));
            return null;
        }
    }

    /**
     * Same lookup as getStockCodeArray for names, but the failure is not reported.
     */
    public static String[] getStockNameArray(Context context, String ulSubSystem) {
        try {
            FinanceDatabase db = new FinanceDatabase(context);
            String[] stockNames = null;
            String[] s = loadListId(context, CommonInfo.prodID,
                    CommonInfo.uniqueID);

            for (String record : s) {
                if (record.equals(ulSubSystem)) {
                    ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(
                            CommonInfo.prodID,
                            CommonInfo.uniqueID, record);

                    if (queryres != null) {
                        stockNames = new String[queryres.size()];
                        for (int i = 0; i < queryres.size(); i++)
                            stockNames[i] = ((CustomListGroupRecordV2) queryres
                                    .get(i)).getStkName();
                    }
                    break;
                }
            }

            return stockNames;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Row 0 holds names and row 1 holds market types, both by stock position within the group.
     */
    public static String[][] getStockNameAndMarketTypeArray(Context context, String ulSubSystem) {
        String[][] stockNamesMarketTypeArray = null;
        try {

            FinanceDatabase db = new FinanceDatabase(context);
            String[] gidList = loadListId(context, CommonInfo.prodID, CommonInfo.uniqueID);
            for (String record : gidList) {
                if (record.equals(ulSubSystem)) {
                    ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(CommonInfo.prodID, CommonInfo.uniqueID,
                            record);
                    if (queryres != null) {
                        stockNamesMarketTypeArray = new String[2][queryres.size()];
                        for (int i = 0; i < queryres.size(); i++) {
                            CustomListGroupRecordV2 record1 = ((CustomListGroupRecordV2) queryres
                                    .get(i));
                            stockNamesMarketTypeArray[0][i] = record1
                                    .getStkName();
                            stockNamesMarketTypeArray[1][i] = record1
                                    .getStkMarketType();
                            // Stored "null" text, in any case, is normalised to a real null so
                            // callers can fall back to getMarketCode.
                            if (stockNamesMarketTypeArray[1][i] == null
                                    || stockNamesMarketTypeArray[1][i]
                                    .equalsIgnoreCase("null"))
                                stockNamesMarketTypeArray[1][i] = null;
                        }
                    }
                    break;
                }

            }

            return stockNamesMarketTypeArray;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Market types of one group with the same "null" normalisation; Convert9903Uto9907U matches
     * them to stocks by index.
     */
    public static String[] getStockMarketTypeArray(Context context, String ulSubSystem) {
        try {
            String[] stockMarketTypes = null;
            FinanceDatabase db = new FinanceDatabase(context);
            String[] s = loadListId(context, CommonInfo.prodID,
                    CommonInfo.uniqueID);

            for (String record : s) {
                if (record.equals(ulSubSystem)) {
                    ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(
                            CommonInfo.prodID,
                            CommonInfo.uniqueID, record);

                    if (queryres != null) {
                        stockMarketTypes = new String[queryres.size()];
                        for (int i = 0; i < queryres.size(); i++) {
                            stockMarketTypes[i] = ((CustomListGroupRecordV2) queryres
                                    .get(i)).getStkMarketType();
                            if (stockMarketTypes[i] == null || stockMarketTypes[i].equalsIgnoreCase("null"))
                                stockMarketTypes[i] = null;
                        }
                    }
                    break;
                }
            }

            return stockMarketTypes;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static void saveCustomerListStockName(Context context) {
        ArrayList<String> gidList = getGidArray(context, EnumSet.CustomListType.ALL);

        Bundle bd = CustomStockUtilityV3.getCustomList(context);

        // List stk name
        HashSet<String> h = new HashSet<String>();
        for (String gid : gidList) {
            String[] nameList = bd.getStringArray(gid);
            if (nameList != null)
                for (String name : nameList) {
                    if (!h.contains(name)) {
                        h.add(name);
                    }
                }
        }

    }

    /**
     * Pairs every searched stock with every listed group that has a non-null code array, whether
     * or not the stock is in it. All records are then saved or updated in one transaction.
     */
    public static void saveCustomerListStockInfo(Context context, ArrayList<STKItem> searchSTKs) {
        FinanceDatabase db1 = new FinanceDatabase(context);

        // 判斷是否需要存入sqllite
        if (!searchSTKs.isEmpty()) {
            ArrayList<String> gidList = getGidArray(context, EnumSet.CustomListType.ALL);
            ArrayList<DataCrypt> custom_list = new ArrayList<DataCrypt>();
            // write to database, -> add to column of custom list
            for (String gid : gidList) {
                // Groups with no code array are skipped.
                String[] codes = CustomStockUtilityV3.getStockCodeArray(context, gid);
                if (codes != null) {
                    // insert CustomListGroupRecord to database.
                    for (STKItem item : searchSTKs) {
                        CustomListGroupRecordV2 customList_item = new CustomListGroupRecordV2();
                        customList_item.setProductId(CommonInfo.prodID);
                        customList_item.setUserId(CommonInfo.uniqueID);
                        customList_item.setGroupId(gid);
                        customList_item.setStkCode(item.code);
                        customList_item.setStkName(item.name);
                        customList_item.setStkType(item.type);
                        customList_item.setStkMarketType(item.marketType);
                        custom_list.add(customList_item);
                    }
                }

            }
            db1.saveOrUpdateCustomListInfoByTransactionV2(custom_list);
        }
    }

    /**
     * Restricts the write to the given IDs that are also in LIST_ID and have a non-null database
     * result.
     */
    public static void saveCustomerListStockInfo(Context context, String[] gidList, ArrayList<STKItem> searchSTKs) {
        FinanceDatabase db1 = new FinanceDatabase(context);

        // 判斷是否需要存入sqllite
        if (!searchSTKs.isEmpty()) {
            String[] gid_SqlList = loadListId(context, CommonInfo.prodID, CommonInfo.uniqueID);
            ArrayList<DataCrypt> custom_list = new ArrayList<DataCrypt>();

            // write to database, -> add to column of custom list
            for (String gid : gidList) {
                for (String gid_Sql : gid_SqlList) {
                    if (gid_Sql.equals(gid)) {

                        ArrayList<DataCrypt> temp = db1.findCustomListByGroupV2(CommonInfo.prodID,
                                CommonInfo.uniqueID, gid);
                        if (temp != null) {
                            // insert CustomListGroupRecord to database.
                            for (STKItem item : searchSTKs) {
                                CustomListGroupRecordV2 customList_item = new CustomListGroupRecordV2();
                                customList_item.setProductId(CommonInfo.prodID);
                                customList_item.setUserId(CommonInfo.uniqueID);
                                customList_item.setGroupId(gid);
                                customList_item.setStkCode(item.code);
                                customList_item.setStkName(item.name);
                                customList_item.setStkType(item.type);
                                customList_item.setStkMarketType(item.marketType);
                                custom_list.add(customList_item);
                            }
                            // Stops at the first matching LIST_ID entry, so repeated IDs are
                            // written once per gidList occurrence.
                            break;
                        }
                    }
                }
            }
            db1.saveOrUpdateCustomListInfoByTransactionV2(custom_list);
        }
    }

    /**
     * Saves group IDs in order, so "1:2330@A:@" stores "1,A,". loadListId later drops the trailing
     * comma.
     */
    public static Boolean saveListId(Context context, String prod_id, String userID, String listStkData) {
        StringBuilder listId = new StringBuilder();
        String[] s = listStkData.split("@");
        for (String str : s) {
            String[] value = str.split(":");
            listId.append(value[0]).append(",");
        }

        return DBUtility.saveData(context, "LIST_ID_" + prod_id + "_" + userID,
                listId.toString().trim());
    }

    /**
     * sync the custom list name
     *
     * @param context
     */
    public static void syncCustomListGroupName(Context context) {

        if (customGroups == null) {
            initData(context);
        }

        StringBuffer listNameString = new StringBuffer();

        // New custom list, name changes to name+Index
        if (customGroupNames != null) {
            for (int i = 0; i < customGroupNames.size(); i++) {
                // Custom names are numbered by position, so rows "1:X" and "2:Y" give
                // "name1:X@name2:Y".
                String name = customGroupNames.get(i).split(":")[1];
                if (i == 0) {
                    listNameString.append(("name" + 1) + ":" + name);
                } else {
                    listNameString.append("@").append(("name" + (i + 1)) + ":" + name);
                }
            }
        }

        // Security List
        if (secListEntries != null) {
            // Each securities entry is added with an "@" after it. The first one gets an "@"
            // before it as well, so the string starts with "@" when there are no custom names.
            for (int i = 0; i < secListEntries.length; i++) {
                if (i == 0) {
                    listNameString.append("@").append(secListEntries[i]).append("@");
                } else {
                    listNameString.append(secListEntries[i]).append("@");
                }
            }
        }

        // Nothing is stored when neither cache has entries.
        if (listNameString.length() > 0) {
            CustomStockUtilityV3.getCustomStockData(context).setEncodedInfo(listNameString.toString(), true);
        }
    }

    /**
     * load list id by customStockData flags
     *
     * @param context
     * @return
     */
    public static String[] loadListIdbycustomStockData(Context context) {

        // Copies the CustomStockData flags into an array, or returns null when there are no flags.
        ArrayList<String> flags = CustomStockUtilityV3.getCustomStockData(context).flags;

        if (flags == null) {
            return null;
        }

        int size = flags.size();
        String[] listId = flags.toArray(new String[size]);

        return listId;
    }

    public static void getStockCodeTable(Context context, int index, getStockCodeTableCallback callback) {
        AsyncgetStockCode thread = new AsyncgetStockCode(context, index, callback);
        // Returns at once. AsyncTask hands the result to the callback in onPostExecute, on the
        // main thread.
        thread.execute();
    }

    // 不宣告即拋出受檢例外
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Due to erasure the cast is not checked, so the checked exception is thrown as is. The
        // RuntimeException return type is never produced; it only lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * Holds the context, callback and caller index until the background lookup finishes.
     */
    private static class AsyncgetStockCode extends AsyncTask<Void, Void, Bundle> {
        Context context;
        getStockCodeTableCallback callback;
        int index;

        public AsyncgetStockCode(Context context, int index, getStockCodeTableCallback callback) {
            this.context = context;
            this.callback = callback;
            this.index = index;
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            try {
                Bundle table = new Bundle();
                FinanceDatabase db = new FinanceDatabase(context);

                String[] gidList = CustomStockUtilityV2.loadListId(context, CommonInfo.prodID, CommonInfo.uniqueID);

                // Unlike the synchronous getStockCodeTable, a group whose query returns no rows is
                // stored as an empty array instead of being left out.
                for (String ulSubSystem : gidList) {
                    ArrayList<DataCrypt> queryres = db.findCustomListByGroupV2(CommonInfo.prodID,
                            CommonInfo.uniqueID, ulSubSystem);
                    if (queryres != null) {
                        String[] group = new String[queryres.size()];
                        for (int i = 0; i < queryres.size(); i++) {
                            group[i] = ((CustomListGroupRecordV2) queryres.get(i)).getStkCode();
                        }

                        table.putStringArray(ulSubSystem, group);
                    }
                }
                return table;
            } catch (NullPointerException e) {
                // A missing LIST_ID table is reported and null is returned, so the callback can
                // receive a null table.
                DratetoException.uncaughtException(e, CustomStockUtilityV3.getCustomStockData(context).stockName);
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bundle table) {
            if (callback != null) {
                callback.StockCodeCallback(table, index);
            }
        }
    }

}
