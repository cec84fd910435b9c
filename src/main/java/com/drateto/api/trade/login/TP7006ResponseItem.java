/*
 * Holds one row of the 7006 reply. setup walks the key names and passes each one, with the value
 * at the same index, to assignField.
 */
package com.drateto.api.trade.login;

import android.text.TextUtils;

import org.json.JSONArray;

// 這裡根據keys的順序來assign
public class TP7006ResponseItem {
    public String personalId;
    public String bid;
    public String ac;

    void assignField(String fieldName, String value) {
        // Blank names are dropped before any comparison, and names matching no branch are ignored.
        if (TextUtils.isEmpty(fieldName)) {
            return;
        }

        if (fieldName.equals("")) {
            personalId = valueOrEmpty(value);
        }
        else if (fieldName.equals("")) {
            bid = valueOrEmpty(value);
        }
        else if (fieldName.equals("")) {
            ac = valueOrEmpty(value);
        }
    }

    public void setup(JSONArray keys, JSONArray jsonItemValues) {
        if (keys == null || keys.length() == 0) {
            return; // no key field
        }

        int length = keys.length();
        for (int i = 0; i < length; i++) {
            // A row shorter than KEYS yields empty strings for the missing positions; e.g. 3 keys
            // and 2 values leave the third empty.
            String currentFieldName = keys.optString(i, "");
            String currentFieldValue = jsonItemValues.optString(i, "");

            assignField(currentFieldName, currentFieldValue);
        }
    }

    /**
     * Turns null into an empty string, so assigned fields never hold null.
     */
    String valueOrEmpty(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        return input;
    }
}
