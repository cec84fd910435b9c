package com.drateto.exception;

import android.util.Log;

/**
 * Reports an exception the SDK caught but cannot recover from, with what it was working on.
 */
public class DratetoException {
	private static final String TAG = "Drateto";

	public static void uncaughtException(Throwable e) {
		uncaughtException(e, null);
	}

	public static void uncaughtException(Throwable e, String info) {
		Log.e(TAG, info == null ? String.valueOf(e) : info, e);
	}
}
