/*
 * Writes debug log lines only when the shared logLevel has bit 2 set.
 */
package com.drateto.network;

import android.util.Log;

/**
 * Log 輔助工具
 *
 */
public class LogUtil
{

	public static int logLevel = 0;

	public static void log(String tag, String tcpSubTag, String log)
	{
		// A logLevel of 2 or 3 logs; 0 or 1 does not.
		if ((logLevel & 2) > 0) {
			if (tcpSubTag != null) {
				Log.d(tag, "[" + tcpSubTag + "]" + log);
			} else {
				Log.d(tag, log);
			}
		}
	}
}
