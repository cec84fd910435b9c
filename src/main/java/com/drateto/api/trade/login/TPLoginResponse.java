/*
 * Parses the login reply JSON into UserInfo objects and registers them with the UserGroup
 * singleton. Users come from IDROWS mapped through IDKEYS, and accounts come from ROWS mapped
 * through KEYS, with each row lined up with its keys by index. Every account, and the top-level
 * session fields, go to the first parsed user. An exception stops parsing but keeps what was built
 * so far.
 */
package com.drateto.api.trade.login;

import android.text.TextUtils;

import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.Account;
import com.drateto.api.trade.user.UserGroup;
import com.drateto.api.trade.user.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用者與帳戶都透過Keys與Rows來決定：
 * IDROWS裡面的每一組Array依Index位置對應IDKEYS的欄位，
 * 同理，帳戶也是用這個方式，根據KEYS去對應到每個帳戶的ROWS
 */
public class TPLoginResponse extends TPResponse<TPLoginResponse> {
    public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
    public int userCounts;
    public int accountCounts;
    /**
     * Appended to and never cleared, so each parser call adds to the IDs gathered by earlier
     * calls.
     */
    public ArrayList<String> failedIds = new ArrayList<String>();
    public String clientIP;
    public String firstLogin;
    public String key;
    public String MKey;
    public String invest;
    public String chkCode;

    @Override
    public TPLoginResponse parser() {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            // Counts default to 0 when absent; only userCounts affects the parsing path, and
            // accountCounts is not used here.
            userCounts = jsonObj.optInt("IDCOUNT", 0);
            accountCounts = jsonObj.optInt("COUNT", 0);
            clientIP = jsonObj.optString("", "");
            firstLogin = jsonObj.optString("", "");
            String failed = jsonObj.optString("", "");
            // The failed-ID list is comma separated with empty parts dropped; e.g. A,,B yields A
            // and B.
            String[] failedArray = failed.split(",");
            if (failedArray.length > 0) {
                for (int i = 0; i < failedArray.length; i++) {
                    if (!TextUtils.isEmpty(failedArray[i])) {
                        failedIds.add(failedArray[i]);
                    }
                }
            }
            key = jsonObj.optString("", "");
            MKey = jsonObj.optString("", "");
            invest = jsonObj.optString("", "");
            chkCode = jsonObj.optString("", "");
            // 建立List容器
            userInfos = new ArrayList<UserInfo>();
            // 如果沒有user 就後面不要跑了
            if (userCounts == 0) {
                // Returning here also skips the UserGroup registration below, not just the row
                // parsing.
                return this;
            }

            // optJSONArray gives null for a missing array; a missing IDKEYS, KEYS or IDROWS then
            // fails on length() and ends parsing through the catch.
            JSONArray userKeys = jsonObj.optJSONArray("IDKEYS");
            JSONArray userRows = jsonObj.optJSONArray("IDROWS");

            JSONArray accountKeys = jsonObj.optJSONArray("KEYS");
            JSONArray accountRows = jsonObj.optJSONArray("ROWS");

            String[] userKeysValueArray = new String[userKeys.length()];
            String[] accountKeysValueArray = new String[accountKeys.length()];
            for (int i = 0; i < userKeys.length(); i++) {
                userKeysValueArray[i] = userKeys.getString(i);
            }
            for (int i = 0; i < accountKeys.length(); i++) {
                accountKeysValueArray[i] = accountKeys.getString(i);
            }

            // 將每一個item解析成Object，存在List裡面
            int length = userRows.length();
            for (int i = 0; i < length; i++) {
                // Null rows are skipped, but a non-array row makes getJSONArray throw, which stops
                // parsing of all later rows and all accounts.
                boolean isData = !userRows.isNull(i);
                if (isData) {
                    JSONArray jsonItem = userRows.getJSONArray(i);
                    if (jsonItem.length() > 0) {
                        UserInfo item = new UserInfo();

                        item.setup(userKeys, jsonItem);
                        userInfos.add(item);
                    }
                }
            }
            ArrayList<Account> mainUserAccounts = new ArrayList<Account>();
            if (accountRows != null && accountRows.length() > 0) {
                // 將每一個item解析成Object，存在List裡面
                int length2 = accountRows.length();
                // Accounts attach only to the first user; if no user row was parsed, get(0) throws
                // and no accounts are read.
                UserInfo user = userInfos.get(0);

                for (int i = 0; i < length2; i++) { // rows
                    JSONArray jsonItem = accountRows.optJSONArray(i); // get each row
                    if (jsonItem != null && jsonItem.length() > 0) {

                        Account accountItem = new Account(); // new one object
                        accountItem.setup(accountKeys, jsonItem); // write value into it
                        mainUserAccounts.add(accountItem); // add into list
                        user.addAccount(accountItem);
                    }
                }
            }
            // Session fields are copied onto the first user only.
            if (!userInfos.isEmpty()) {
                UserInfo user = userInfos.get(0);
                user.isFirstLogin = this.firstLogin;
                user.clientIP = this.clientIP;
                user.key = this.key;
                user.mKey = this.MKey;
                user.hasInvestmentFunc = this.invest;
                user.checkCode = this.chkCode;
            }

        }
        catch (Exception ex) {
            // Any exception, not only JSON errors, is printed and swallowed.
            ex.printStackTrace();
        }

        // Runs after a failure too, registering whatever users were parsed before it.
        for (UserInfo userInfo: userInfos) {
            UserGroup.getInstance().addUser(userInfo);
        }

        return this;
    }
}
