/*
 * Holds process-wide static AppInfo and DeviceInfo for the trade API. setup fills them once and
 * sets the setupDone flag. The public setters can still replace either value at any time, even
 * after setup.
 */
package com.drateto.api.trade;

import android.content.Context;

import com.drateto.api.trade.object.AppInfo;
import com.drateto.api.trade.object.DeviceInfo;

public class TradeApiHelper {
	
	private static AppInfo appInfo;
	private static DeviceInfo deviceInfo;
	private static boolean setupDone;
	
	public static AppInfo getAppInfo() {
		return appInfo;
	}
	
	public static DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	public static boolean hasSetup() {
		return setupDone;
	}
	
	public static boolean isDebug() {
		return true;
	}
	
	public static void setAppInfo(final AppInfo appInfo) {
		TradeApiHelper.appInfo = appInfo;
	}
	
	public static void setDeviceInfo(final DeviceInfo deviceInfo) {
		TradeApiHelper.deviceInfo = deviceInfo;
	}
	
	public static void setup(
		final Context context, 
		final AppInfo appInfo, 
		final DeviceInfo deviceInfo) {
		// The first setup call alone stores its objects; a later call with other objects returns
		// here and leaves the first ones in place.
		if (setupDone) {
			// already setup
			return;
		}
		setAppInfo(appInfo);
		setDeviceInfo(deviceInfo);
		setupDone = true;
	}
	
}
