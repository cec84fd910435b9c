/*
 * Keeps one cached, parsed copy of the user's stock groups in static fields and rebuilds the group
 * string from it when stocks are added, edited or removed. The stored record has three
 * CRLF-separated "key;value" lines: GSN, Gstk and GroupName. Gstk holds entries such as
 * "1:2330,2317@A:1101@", which parseCustomData splits into parallel groupEntries and groupCodes
 * lists. Most public methods load the cache lazily through FileUtility when it is null, and two
 * extra code lists come from config properties. The add and edit builders return a new Gstk string
 * without changing the cache; updateAndSaveData applies such a string and writes it back.
 */
package com.drateto.oddlot.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.exception.DratetoException;
import com.drateto.oddlot.data.object.CustomStockData;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FileUtility;

import java.util.ArrayList;

public class CustomStockUtilityV3 {
    /**
     * Cache shared by every method; null means not yet loaded. getCustomListSize,
     * getGroupCodeList, getDratetoGroupStocks and updateAndSaveData use it without loading first,
     * so a load must come before them.
     */
    private static CustomStockData customStockData;
    /**
     * Group codes from NEW_SECURITIES_CUSTOM_LIST_CODE, filled once and kept, even across
     * DeleteData.
     */
    private static String[] newSecuritiesCodes;
    private static String[] customListCodes;


    /**
     * Removes the stored file and drops the cache so the next accessor reparses; the config code
     * lists stay as they are.
     */
    public static void DeleteData(Context context) {
        FileUtility.deleteFile(context);
        customStockData = null;
    }

    /**
     * Returns the cached data, loading it if needed. The code-list call after loading only does
     * work when a list is still empty, for example when its config key was missing earlier.
     */
    public static CustomStockData LoadCustomData(Context context) {
        if (customStockData == null) {
            loadDefaultData(context);
        }
        loadCodeListsFromConfig(context);
        return customStockData;
    }

    /**
     * Writes the three-line record straight from the arguments and leaves the cache untouched, so
     * the cache can differ from the file until it is reloaded.
     */
    public static void SaveCustomData(Context context, String groupCode, String newGstk, String notPBtype) {
        String customString = "";
        customString += "GSN" + ";" + groupCode + "\r\n" + "Gstk" + ";" + newGstk + "\r\n" + "GroupName" + ";" + notPBtype;
        FileUtility.saveData(context, customString);
    }

    /**
     * Replaces the cache with data read through the loadData overload that takes a group code and
     * stock string, then fills the config code lists.
     */
    private static void loadCustomDataFor(Context context, String groupCode, String newGstk) {
        byte[] data = FileUtility.loadData(context, groupCode, newGstk);
        parseCustomData(data);
        loadCodeListsFromConfig(context);
    }

    /**
     * Returns a whole new Gstk string with newAddedGstk appended to groupCode's stocks; the cache
     * is not changed. An unknown group only logs and returns the current entries unchanged. Groups
     * are emitted in three passes: CUSTOMER_Code config groups, then new-securities codes, then
     * custom-list codes, so a group found in none of these is left out of the result. Example:
     * entries "1:2330", CUSTOMER_Code "1,2" and no code lists; adding "2317" to "1" gives
     * "1:2330,2317@2:@".
     */
    public static String addSTK(Context context, String groupCode, String newAddedGstk) {
        if (customStockData == null) {
            loadDefaultData(context);
        }
        if (!checkGroup(context, groupCode)) {
            Log.e("Drateto", "Add stock to group code [" + groupCode + "] not exist!!");
            return getEntriesString(context);
        }
        StringBuilder newStkList = new StringBuilder();
        // Customer-code groups take the new stock only when the target code is all digits; the two
        // config lists below match by code alone.
        boolean isDratetoGS = isDratetoGroup(groupCode);
        String customerCode = CommonUtility.getConfigProperties(context).getProperty("CUSTOMER_Code");
        if (!TextUtils.isEmpty(customerCode)) {
            String[] items = customerCode.split(",");
            for (String item : items) {
                String curItemStks = getGroupStocks(item);
                if (isDratetoGS && item.equals(groupCode)) {
                    newStkList.append(formatGroupEntry(item, curItemStks, newAddedGstk));
                } else {
                    newStkList.append(item);
                    newStkList.append(":");
                    newStkList.append(curItemStks);
                    newStkList.append("@");
                }
            }
        }

        if (newSecuritiesCodes != null) {
            for (String codeA : newSecuritiesCodes) {
                String curItemStks = getGroupStocks(codeA);
                if (groupCode.equals(codeA)) {
                    newStkList.append(formatGroupEntry(codeA, curItemStks, newAddedGstk));
                } else {
                    newStkList.append(codeA);
                    newStkList.append(":");
                    newStkList.append(curItemStks);
                    newStkList.append("@");
                }
            }
        }

        if (customListCodes != null) {
            for (String code : customListCodes) {
                String currentItemStks = getGroupStocks(code);
                if (groupCode.equals(code)) {
                    newStkList.append(formatGroupEntry(code, currentItemStks, newAddedGstk));
                } else {
                    newStkList.append(code);
                    newStkList.append(":");
                    newStkList.append(currentItemStks);
                    newStkList.append("@");
                }
            }
        }

        return newStkList.toString();
    }

    /**
     * Reads the default stored file; parseCustomData replaces the cache even when the read returns
     * null.
     */
    private static void loadDefaultData(Context context) {
        byte[] data = FileUtility.loadData(context);

        parseCustomData(data);
        loadCodeListsFromConfig(context);
    }

    private static void loadCodeListsFromConfig(Context context) {
        // 讀取設定檔 CUSTOM_LIST_OSF_A_CODE 的群組代碼
        if (customListCodes == null || customListCodes.length == 0) {
            if (CommonUtility.getConfigProperties(context).containsKey("CUSTOM_LIST_OSF_A_CODE")) {
                customListCodes = CommonUtility.getConfigProperties(context)
                        .getProperty("CUSTOM_LIST_OSF_A_CODE").split(",");
            }
        }
        // 讀取設定檔 NEW_SECURITIES_CUSTOM_LIST_CODE 的群組代碼
        if (newSecuritiesCodes == null || newSecuritiesCodes.length == 0) {
            if (CommonUtility.getConfigProperties(context).containsKey("NEW_SECURITIES_CUSTOM_LIST_CODE")) {
                newSecuritiesCodes = CommonUtility.getConfigProperties(context)
                        .getProperty("NEW_SECURITIES_CUSTOM_LIST_CODE").split(",");
            }
        }
    }

    /**
     * Counts pairs where a stock of groupCode equals an item of newGstk, so repeats on either side
     * add more than once; a null newGstk gives 0. Example: group "1:2330,2317" with newGstk
     * "2317,1101" gives 1.
     */
    public static int checkCustomListData(Context context, String groupCode, String newGstk) {
        int sameGstk = 0;
        if (customStockData == null) {
            loadDefaultData(context);
        }
        if (newGstk == null) {
            return sameGstk;
        }
        String[] newItems = newGstk.split(",");
        for (int j = 0, len = customStockData.groupEntries.size(); j < len; j++) {
            String[] curItem = customStockData.groupEntries.get(j).split(":", 2);
            if (groupCode.equals(curItem[0])) {
                String[] stocks = curItem[1].split(",");
                for (String item : stocks) {
                    for (String s : newItems) {
                        if (item.equals(s)) {
                            sameGstk++;
                        }
                    }
                }
            }
        }
        return sameGstk;
    }

    /**
     * Compares against groupCodes exactly, after loading if needed; an empty list gives false.
     */
    public static boolean checkGroup(Context context, String groupCode) {
        int i;
        if (customStockData == null) {
            loadDefaultData(context);
        }
        if (customStockData.groupCodes.size() <= 0) {
            return false;
        }
        for (i = 0; i < customStockData.groupCodes.size(); i++) {
            if (customStockData.groupCodes.get(i).equals(groupCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the full Gstk string with groupCode's stocks replaced by gstk, a null gstk counting
     * as empty. Numeric groups come first, then new-securities groups, then custom-list groups.
     * The cache is not changed; pass the result to updateAndSaveData to keep it.
     */
    public static String editSTK(Context context, String groupCode, String gstk) {
        if (gstk == null) {
            gstk = "";
        }

        if (customStockData == null) {
            loadDefaultData(context);
        }
        String gstkA = getDratetoGroupStocks(groupCode, gstk);
        String gstkB = buildNewSecuritiesString(groupCode, gstk);
        String gstkC = buildCustomListString(groupCode, gstk);

        return gstkA + gstkB + gstkC;
    }

    /**
     * Loads through loadCustomDataFor only when nothing is cached; otherwise groupCode and newGstk
     * are ignored and the cached data is used.
     */
    public static Bundle getCustomList(Context context, String groupCode, String newGstk) {
        if (customStockData == null) {
            loadCustomDataFor(context, groupCode, newGstk);
        }
        return getCustomList(context);
    }

    /**
     * Counts the stocks of the last entry with this code and needs loaded data. "1:" splits to a
     * single part, so an empty group gives 0 rather than 1.
     */
    public static int getCustomListSize(String groupCode) {
        int size = 0;
        if (customStockData.groupEntries == null || customStockData.groupEntries.size() <= 0) {
            return 0;
        }
        for (String curSTK : customStockData.groupEntries) {
            if (curSTK.split(":").length > 1) {
                if (curSTK.split(":")[0].equals(groupCode)) {
                    size = curSTK.split(":")[1].split(",").length;
                }
            }
        }
        return size;
    }

    public static CustomStockData getCustomStockData(Context context) {
        if (customStockData == null) {
            loadDefaultData(context);
        }
        return customStockData;
    }

    /**
     * Returns the stocks of originGstk that no other group holds, each followed by a comma.
     * Example: editing group "1" with "2330,2317" while group "2" also holds 2330 gives "2317,".
     * An empty originGstk gives "".
     */
    public static String getDelStock(Context context, String groupCode, String originGstk) {
        if (customStockData == null) {
            loadDefaultData(context);
        }
        String[] currentSTKArray = originGstk.split("\\,");
        String newStocks = "";
        if (!originGstk.equals("")) {
            for (String curItem : currentSTKArray) {
                int dupCount = 0;
                // Numeric groups are probed by the codes "1" up to the count of entries, not by
                // the stored codes. The edited group is skipped, so its own stocks never count as
                // duplicates.
                for (int j = 1; j <= customStockData.groupEntries.size(); j++) {
                    if (!groupCode.equals(String.valueOf(j))) {
                        dupCount += checkCustomListData(context, String.valueOf(j), curItem);
                    }
                }

                // NEW_SECURITIES_CUSTOM_LIST_CODE 群組內的個股也須進行重複個股確認
                if (newSecuritiesCodes != null) {
                    for (String newSecuritiesCode : newSecuritiesCodes) {
                        if (!groupCode.equals(newSecuritiesCode)) {
                            dupCount += checkCustomListData(context, newSecuritiesCode, curItem);
                        }
                    }
                }

                // CUSTOM_LIST_OSF_A_CODE 群組內的個股也須進行重複個股確認
                if (customListCodes != null) {
                    for (String customListCode : customListCodes) {
                        if (!groupCode.equals(customListCode)) {
                            dupCount += checkCustomListData(context, customListCode, curItem);
                        }
                    }
                }

                if (dupCount == 0) {
                    newStocks = newStocks + curItem + ",";
                }
            }
        }
        return newStocks;
    }

    /**
     * Lists the text before the first colon of each entry, in stored order; the context is not
     * used and the data must already be loaded.
     */
    public static ArrayList<String> getGroupCodeList(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        String[] items = null;
        for (int j = 0, n = customStockData.groupEntries.size(); j < n; j += 1) {
            items = customStockData.groupEntries.get(j).split(":");
            result.add(items[0]);
        }
        return result;
    }

    /**
     * Builds the numeric-group part of a Gstk string. When groupCode is numeric, that group's
     * stocks are replaced by gstk and one trailing comma is trimmed from each entry; otherwise
     * numeric entries are copied as stored. Example: entries "1:2330" and "2:1101", groupCode "2",
     * gstk "2317," gives "1:2330@2:2317@".
     */
    public static String getDratetoGroupStocks(String groupCode, String gstk) {
        int n;
        int index;
        StringBuilder gstkA = new StringBuilder();
        String[] gstkCodes;

        boolean isDratetoGS = isDratetoGroup(groupCode);
        if (isDratetoGS) {
            n = customStockData.groupEntries.size();
            for (index = 0; index < n; index += 1) {
                gstkCodes = customStockData.groupEntries.get(index).split(":", 2);
                if (isDratetoGroup(gstkCodes[0])) {
                    if (groupCode.equals(gstkCodes[0])) {
                        gstkA.append(groupCode).append(":").append(gstk);
                    } else {
                        gstkA.append(customStockData.groupEntries.get(index));
                    }
                    // The end of the whole builder is the entry just appended, so only that entry
                    // loses one comma.
                    if ((gstkA.length() > 0) && (gstkA.charAt(gstkA.length() - 1) == ',')) {
                        gstkA.deleteCharAt(gstkA.length() - 1);
                    }
                    gstkA.append("@");
                }
            }
        } else {
            n = customStockData.groupEntries.size();
            for (index = 0; index < n; index += 1) {
                gstkCodes = customStockData.groupEntries.get(index).split(":");
                if (isDratetoGroup(gstkCodes[0])) {
                    gstkA.append(customStockData.groupEntries.get(index)).append("@");
                }
            }
        }

        // With no numeric entries, five empty groups "1" to "5" are emitted, the same default that
        // parseCustomData uses.
        if (gstkA.length() == 0) {
            gstkA.append("1:").append("@").append("2:").append("@").append("3:")
                    .append("@").append("4:").append("@").append("5:").append("@");
        }
        return gstkA.toString();
    }

    /**
     * Returns the stock array for groupCode, or null when the group is absent
     * (Bundle.getStringArray returns null for a missing key) or when building the list throws. A
     * thrown exception is reported along with the stored Gstk string.
     */
    public static String[] getStockCodeArray(Context context, String groupCode) {
        try {
            Bundle customList = getCustomList(context);
            return customList.getStringArray(groupCode);
        } catch (Exception e) {
            DratetoException.uncaughtException(e, customStockData.gstk);
            return null;
        }
    }

    /**
     * The ternary binds after the ||, so this is true only when the condition (not trading, or
     * product type 100003) holds and the group-name info is non-empty.
     */
    public static boolean isEditMtkGroupName(Context context) {
        return !CommonInfo.isTrade || CommonInfo.productType == 100003 ? !isGroupNameEmpty(context)
                : false;
    }

    public static boolean isGroupNameEmpty(Context context) {
        return TextUtils.isEmpty(getCustomStockData(context).getEncodedInfo(false));
    }

    /**
     * True only for a non-empty all-digit string such as "12"; "A1", "" and null give false.
     */
    public static boolean isDratetoGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return false;
        }
        return groupName.matches("\\d+") ? true : false;
    }

    /**
     * Replaces the cache directly; the code lists are not reloaded.
     */
    public static void setCustomStockData(CustomStockData customStockData) {
        CustomStockUtilityV3.customStockData = customStockData;
    }

    /**
     * Applies edits to the cached data and saves it, so the cache must be loaded. A non-null
     * groupName is a full Gstk string. The behavior utility gets the old and new strings before
     * the cache is overwritten, and the entry and code lists are rebuilt from the new one. Null
     * arguments and an empty notPBtype leave their fields as they are.
     */
    public static void updateAndSaveData(Context context, String groupNo, String groupName, String notPBtype) {
        if (groupNo != null) {
            customStockData.gsn = groupNo;
        }

        if (groupName != null) {
            BehaviorUtility.getInstance().updateCustomStockData(customStockData.gstk, groupName);
            customStockData.gstk = groupName;

            // split drops trailing empty strings, so "1:2330@2:@" yields the two entries "1:2330"
            // and "2:".
            String[] group_sn = customStockData.gstk.split("@");
            customStockData.groupEntries.clear();
            customStockData.groupCodes.clear();
            for (int i = 0, length = group_sn.length; i < length; i++) {
                customStockData.groupCodes.add(group_sn[i].split(":")[0]);
                customStockData.groupEntries.add(group_sn[i]);
            }
        }

        if (!TextUtils.isEmpty(notPBtype)) {
            customStockData.setEncodedInfo(notPBtype, false);
        }

        SaveCustomData(context, customStockData);
    }

    /**
     * Refuses to write when there are no entries and only logs, so an emptied cache never replaces
     * the file.
     */
    public static void SaveCustomData(Context context, CustomStockData data) {
        if (data.groupEntries.size() == 0) {
            Log.d("CustomStockUtilityV3", "save error");
            return;
        }

        String customString = "";
        customString += "GSN" + ";" + data.gsn + "\r\n" + "Gstk" + ";" + data.gstk + "\r\n"
                + "GroupName" + ";" + data.getEncodedInfo(false);
        FileUtility.saveData(context, customString);
    }

    /**
     * Always replaces the cache with a new object; for null data that object is left as
     * constructed. Unknown keys are ignored and a value is cut at its first ';'. A repeated key
     * overrides GSN or GroupName, but for Gstk it adds more entries.
     */
    private static void parseCustomData(byte[] data) {
        customStockData = new CustomStockData();
        String[] lineData;
        String[] items = null;
        if (data != null) {
            String str = Tools.readString(data);
            lineData = str.split("\r\n");
            for (int i = 0; i < lineData.length; i++) {
                items = lineData[i].split(";");
                if (items[0].equals("GSN")) {
                    if (items.length > 1) {
                        customStockData.gsn = items[1];
                    }
                } else if (items[0].equals("Gstk")) {
                    if (items.length > 1) {
                        customStockData.gstk = items[1];
                        String[] group_sn = items[1].split("@");
                        for (int index = 0, leng = group_sn.length; index < leng; index++) {
                            customStockData.groupCodes.add(group_sn[index].split(":")[0]);
                            customStockData.groupEntries.add(group_sn[index]);
                        }
                    } else {
                        customStockData.gstk = "1:@2:@3:@4:@5:@";
                        String[] group_sn = "1:@2:@3:@4:@5:@".split("@");
                        for (int index = 0, leng = group_sn.length; index < leng; index++) {
                            customStockData.groupCodes.add(group_sn[index].split(":")[0]);
                            customStockData.groupEntries.add(group_sn[index]);
                        }
                        DratetoException.uncaughtException(new Exception("自選異常:" + str));
                    }
                } else if (items[0].equals("GroupName")) {
                    if (items.length == 1) {
                        customStockData.setEncodedInfo("", false);
                    } else {
                        customStockData.setEncodedInfo(items[1], false);
                    }
                }
            }
        }
    }

    /**
     * Builds the new-securities part of a Gstk string. groupCode's stocks are replaced by newGstk
     * only when groupCode is all uppercase A–Z; other listed groups keep their stored stocks.
     * Example: codes "A,B", groupCode "A", newGstk "1101," gives "A:1101@" followed by "B:" with
     * B's stored stocks and "@". Each entry loses one trailing comma, and an empty code list gives
     * "".
     */
    private static String buildNewSecuritiesString(String groupCode, String newGstk) {
        StringBuilder sbGstkB = new StringBuilder();

        if (newSecuritiesCodes != null && newSecuritiesCodes.length != 0) {

            String currentItemStks;
            boolean isA_Group = groupCode.matches("^[A-Z]+$");

            // 群組代碼為大寫英文字母且與編輯中的群組相同時，改用新的個股清單
            for (String codeA : newSecuritiesCodes) {
                if (isA_Group && groupCode.equals(codeA)) {
                    sbGstkB.append(codeA).append(":").append(newGstk);
                } else {
                    currentItemStks = getGroupStocks(codeA);
                    sbGstkB.append(codeA).append(":").append(currentItemStks);
                }

                // charAt cannot fail here, since the builder already holds at least "code:".
                if (sbGstkB.charAt(sbGstkB.length() - 1) == ',') {
                    sbGstkB.deleteCharAt(sbGstkB.length() - 1);
                }
                sbGstkB.append("@");
            }
        }

        return sbGstkB.toString();
    }

    /**
     * Maps each non-empty entry's code to its stocks split on commas. The limit of 2 keeps the
     * empty part of "1:", which becomes an empty array. A code that appears twice keeps the later
     * entry's array.
     */
    public static Bundle getCustomList(Context context) {
        if (customStockData == null) {
            loadDefaultData(context);
        }

        Bundle customList = new Bundle();
        String gStk;
        String[] gStkInfo;

        for (int tmpIndex = 0, leng = customStockData.groupEntries.size(); tmpIndex < leng; tmpIndex++) {
            gStk = customStockData.groupEntries.get(tmpIndex);
            if (!gStk.isEmpty()) {
                gStkInfo = gStk.split(":", 2);

                if (!gStkInfo[1].equals(""))
                    customList.putStringArray(gStkInfo[0], gStkInfo[1].split(","));
                else
                    customList.putStringArray(gStkInfo[0], new String[0]);
            }
        }

        return customList;
    }

    /**
     * Returns the text after the first colon of the first entry with this code, or "" for an empty
     * code, no match or no colon. The data must be loaded.
     */
    private static String getGroupStocks(String groupCode) {
        if (TextUtils.isEmpty(groupCode)) {
            return "";
        }
        for (String entry : customStockData.groupEntries) {
            String[] splitEntry = entry.split(":", 2);
            if (splitEntry[0].equals(groupCode)) {
                return (splitEntry.length > 1 && splitEntry[1] != null) ? splitEntry[1] : "";
            }
        }
        return "";
    }

    /**
     * Collects every grouped stock not listed in orgStkNo, comma-joined in group order; an empty
     * orgStkNo or a group with no stocks adds nothing. Example: groups "1:2330,2317" and "2:1101"
     * with orgStkNo "2330" give "2317,1101".
     */
    public static String getDelStock(Context context, String orgStkNo) {
        if (customStockData == null)
            loadDefaultData(context);

        String[] gStkInfo;
        StringBuffer delStkNo = new StringBuffer();

        if (!orgStkNo.equals("")) {
            if (customStockData.groupEntries != null) {
                for (int index = 0; index < customStockData.groupEntries.size(); index++) {
                    if (customStockData.groupEntries.get(index).split(":").length > 1) {
                        gStkInfo = customStockData.groupEntries.get(index).split(":")[1].split(",");
                            for (String tmpStkNo : gStkInfo) {
                                // A whole-code test: "23" counts as present only when orgStkNo
                                // lists "23" itself. A stock in several groups is listed once per group.
                                if (!("," + orgStkNo + ",").contains("," + tmpStkNo + ",")) {
                                    if (!TextUtils.isEmpty(delStkNo.toString())) {
                                        delStkNo.append(",");
                                    }
                                    delStkNo.append(tmpStkNo);
                                }
                            }
                    }
                }
            }
        }
        return delStkNo.toString();
    }

    /**
     * Appends newStks after the current stocks, adding a comma only when curStks is non-empty and
     * lacks one. With code "1" and new "2317", both "2330" and "2330," give "1:2330,2317@", and ""
     * gives "1:2317@".
     */
    private static String formatGroupEntry(String groupCode, String curStks, String newStks) {
        StringBuilder sb = new StringBuilder();
        sb.append(groupCode).append(":");

        if (!TextUtils.isEmpty(curStks) && !curStks.endsWith(",")) {
            sb.append(curStks).append(',');
        } else {
            sb.append(curStks);
        }
        return sb.append(newStks).append('@').toString();
    }

    /**
     * Rejoins the cached entries, each followed by '@', giving the cache's Gstk layout unchanged.
     */
    private static String getEntriesString(Context context) {
        if (customStockData == null) loadDefaultData(context);

        StringBuilder newStkList = new StringBuilder();
        for (String item : customStockData.groupEntries) {
            newStkList.append(item).append('@');
        }
        return newStkList.toString();
    }

    /**
     * Same layout as the new-securities part, but groupCode replaces the stocks of any matching
     * code, with no uppercase test.
     */
    private static String buildCustomListString(String groupCode, String newGstk) {
        StringBuilder sbGstkC = new StringBuilder();

        if (customListCodes != null && customListCodes.length != 0) {
            String currentItemStks;

            for (String code : customListCodes) {
                if (groupCode.equals(code)) {
                    sbGstkC.append(code).append(":").append(newGstk);
                } else {
                    currentItemStks = getGroupStocks(code);
                    sbGstkC.append(code).append(":").append(currentItemStks);
                }

                if (sbGstkC.charAt(sbGstkC.length() - 1) == ',') {
                    sbGstkC.deleteCharAt(sbGstkC.length() - 1);
                }
                sbGstkC.append("@");
            }
        }
        return sbGstkC.toString();
    }
}
