package com.drateto.variable.object;

import android.content.Context;

import com.drateto.variable.utility.CommonUtility;

import java.util.Locale;

/**
 * 系統設定項目的預設值. Each setting code listed in the config property APP_SET_Code has its
 * default in the config property SYSTEM_SETTING_DEFAULT_&lt;CODE&gt;, for example
 * SYSTEM_SETTING_DEFAULT_FINANCELISTMODE for "FinanceListMode".
 */
public class SystemSettingMode {

    private static final String PREFIX = "SYSTEM_SETTING_DEFAULT_";

    /**
     * @return the config key that holds the default of the setting code
     */
    public String getMODE(String code) {
        return PREFIX + (code == null ? "" : code.toUpperCase(Locale.US));
    }

    /**
     * @return the default text of the setting, "" when the config has none
     */
    public String getDefault(String mode, Context context) {
        return CommonUtility.getConfigProperties(context).getProperty(mode, "").trim();
    }

    /**
     * On/off default of a setting: "Y", "TRUE" and "ON" are on. A number is read as a list mode,
     * where 0 is on, the same way CommonUtility.switchFinanceModeBooleanToInt reads
     * FinanceListMode. Anything else, including no value, is off.
     */
    public boolean getDefault_Bool(String mode, Context context) {
        String value = getDefault(mode, context);
        if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("TRUE") || value.equalsIgnoreCase("ON")) {
            return true;
        }
        try {
            return Integer.parseInt(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
