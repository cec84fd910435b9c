/*
 * Builds a tab menu from a Properties object. getAfterMarketInfo reads comma-separated tab IDs and
 * tab names, then one function-name list per tab. changeTab then loads the code and item lists for
 * a single tab. changeTab indexes tabIDs, so it only works after getAfterMarketInfo has run.
 */
package com.drateto.aftermarketinfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.Properties;

public class BaseAfterMarketInfo {

	public ArrayList<String> titles;
	public int tabIndex;
	public String[] tabIDs;
	public String[] tabNames;
	public String[][] functionNames;
	public String[] functionIDs;
	public String[] functionItems;
	public String mProperty_name = "";
	public String mProperty_code = "";

	public void changeTab(Properties properties, int tabIndex, Context context) {

		try {
			String key = tabIDs[tabIndex] + "_Code";
			// A missing key makes getProperty return null and split throw. The catch then reads a
			// raw String[] stored under the same key through get.
			functionIDs = properties.getProperty(key).split(",");
		} catch (Exception e) {
			functionIDs = (String[]) properties.get(tabIDs[tabIndex] + "_Code");
		}

		try {
			String key = tabIDs[tabIndex] + "_Item";
			functionItems = properties.getProperty(key).split(",");
		} catch (Exception e) {
			functionItems = (String[]) properties.get(tabIDs[tabIndex] + "_Item");
		}
	}

	public void getAfterMarketInfo(Properties properties, Context context) {
		mProperty_name = "AFTER_HOUR_DATA_MENU_NAME";
		mProperty_code = "AFTER_HOUR_DATA_MENU_CODE";

		// Both keys must be present as strings to take this branch; otherwise the raw entries are
		// cast to String and split.
		if (properties.getProperty(mProperty_code) != null && properties.getProperty(mProperty_name) != null) {
			tabIDs = properties.getProperty(mProperty_code).split(",");
			tabNames = properties.getProperty(mProperty_name).split(",");
		} else {
			tabIDs = ((String) properties.get(mProperty_code)).split(",");
			tabNames = ((String) properties.get(mProperty_name)).split(",");
		}

		// Rows follow the number of tab names, and each row i looks up tabIDs[i], so tabIDs needs
		// at least as many entries as tabNames.
		functionNames = new String[tabNames.length][];

		for (int i = 0; i < functionNames.length; i++) {

			try {
				functionNames[i] = properties.getProperty(tabIDs[i] + "_Name").split(",");
			} catch (Exception e) {
				functionNames[i] = (String[]) properties.get(tabIDs[i] + "_Name");
			}
		}
	}
}
