package com.drateto.variable.utility;

import android.content.Context;

import com.drateto.variable.object.CommonInfo;

/**
 * 自選股檔案 of the signed-in member: one encrypted file in app storage named
 * "&lt;prodID&gt;_&lt;uniqueID&gt;" (the custom list file that TwistedFate migrates at login). Reading and
 * writing go through finance.sqlite.util.FileUtility, so names and contents are encrypted the
 * same way.
 */
public class FileUtility {

    private static String groupId() {
        return CommonInfo.prodID + "_";
    }

    private static String userId() {
        return CommonInfo.uniqueID == null ? "" : CommonInfo.uniqueID;
    }

    /**
     * Replaces the member's custom list file with data.
     */
    public static void saveData(Context context, String data) {
        com.drateto.finance.sqlite.util.FileUtility.saveData(context, data, groupId(), userId());
    }

    /**
     * @return the member's custom list file, or null when it is missing or unreadable
     */
    public static byte[] loadData(Context context) {
        return com.drateto.finance.sqlite.util.FileUtility.loadData(context, groupId(), userId(), "");
    }

    /**
     * @return the file saved under the name groupId + optionName, or null
     */
    public static byte[] loadData(Context context, String groupId, String optionName) {
        return com.drateto.finance.sqlite.util.FileUtility.loadData(context, groupId, optionName, "");
    }

    /**
     * Removes the member's custom list file.
     */
    public static void deleteFile(Context context) {
        com.drateto.finance.sqlite.util.FileUtility.deleteFile(context, groupId(), userId());
    }
}
