/*
 * Holds the search flow's state in one activity-scoped object shared by the search fragments: the
 * chosen group and category, the last fetched array, the mode searchop and a list of stock codes.
 * Static helpers read values from JSON objects and return empty values on failure. SaveSearchData
 * fills a single backup slot, and RestoreSearchData copies it back.
 */
package com.solnelio.stockgod;

import androidx.lifecycle.ViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchingViewModel extends ViewModel {

    public String group;
    public String groupName;
    public String category;
    public String categoryName;
    public String searchFailResult = "";
    public JSONArray jsonArray;
    public int searchop;
    public String[] codeArray;
    private BackupData backupData = new BackupData();

    /**
     * Finds the first occurrence of code and returns the entry offset places away. It returns ""
     * if the code is empty or absent, or if the target falls outside the array. E.g. with
     * {"A","B","C"}, code "B" and offset 1 give "C"; offset -2 gives index -1 and so "".
     */
    public String GetNextPushCodeinCodeArray(String code, int offset){

        if(code == null || code.isEmpty()){
            return  "";
        }

        if(codeArray == null){
            return "";
        }

        int idx = -1;

        for(int i = 0; i < codeArray.length; i++){
            if(code.equals(codeArray[i])){
                idx = i;
                break;
            }
        }

        if(idx < 0) {
            return "";
        }

        idx += offset;

        if(idx < 0 || idx >= codeArray.length){
            return "";
        }

        return codeArray[idx];
    }

    /**
     * Returns null for a null object. When "stocks" is missing or any entry cannot be read, it
     * returns an empty array and discards entries already read.
     */
    public static String[] GetStockArray(JSONObject jo){
        String[] strs = null;
        if(jo != null) {
            try {
                JSONArray ja = jo.getJSONArray("stocks");
                strs = new String[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    strs[i] = ja.getString(i);
                }

            }catch (Exception ex){
                strs = new String[]{};
            }
        }
        return strs;
    }

    public static String GetCategoryID(JSONObject jo){
        return GetStringFromJSONObject("categoryId", jo);
    }

    public static String GetCategoryName(JSONObject jo){
        return GetStringFromJSONObject("categoryName", jo);
    }

    /**
     * Any failure, including a null object or a missing key, yields "".
     */
    public static String GetStringFromJSONObject(String key, JSONObject jo){
        String ret = "";
        try{
            ret = jo.getString(key);
        }catch (Exception ex){}
        return ret;
    }

    /**
     * One slot only, so a second save overwrites the first. The array fields are stored by
     * reference, so later changes to those arrays also show after a restore.
     */
    public void SaveSearchData(){
        backupData.group = group;
        backupData.groupName = groupName;
        backupData.category = category;
        backupData.categoryName = categoryName;
        backupData.searchFailResult = searchFailResult;
        backupData.jsonArray = jsonArray;
        backupData.codeArray = codeArray;
        backupData.searchop = searchop;
    }

    /**
     * Restoring before any save sets every string and array to null, searchFailResult included,
     * and searchop to 0.
     */
    public void RestoreSearchData(){
        group = backupData.group;
        groupName = backupData.groupName;
        category = backupData.category;
        categoryName = backupData.categoryName;
        searchFailResult = backupData.searchFailResult;
        jsonArray = backupData.jsonArray;
        codeArray = backupData.codeArray;
        searchop = backupData.searchop;
    }

    class BackupData{
        public String group;
        public String groupName;
        public String category;
        public String categoryName;
        public String searchFailResult;
        public JSONArray jsonArray;
        public String[] codeArray;
        public int searchop;
    }


}
