package com.drateto.finance.sqlite.util;

import android.content.Context;
import android.util.Log;

/**
 * The class is used for logging messages from SDKs.
 */
public class Logger {	
	/** TAG String */
	private static final String TAG = "FinanceLog";
	
	/** 
	 * Logging mode<br/>
	 *<ul>
	 *<li>0: No debug info;</li>
	 *<li>1: Information only</li>
	 *<li>2: Debug information only</li>
	 *<li>3: Information and debug information</li>
	 *</ul>
	 */
	private static int mode = 0;
	
	/** self-instance */
	private static Logger logger;
	
	/**
	 * Constructor
	 */
	private Logger(){}
	
	/**
	 * Get logger instance
	 * 
	 * @return Logger instance
	 */
	public synchronized static Logger getInstance(){
		// Lazy singleton, created under the class lock.
		if(logger == null){
			logger = new Logger();
		}
		
		return logger;
	}
	
	/**
	 * Set debug mode
	 * 
	 * @param _mode: Logging mode
	 */
	public static void setDebug(final int _mode){
		mode = _mode;
	}
	
	public static boolean getDebug(){
		// Any positive mode counts as debug, even when bit 0x02 is clear. So with mode 1,
		// getDebug() is true but debug() prints nothing.
		return mode > 0;
	}

	public static int getMode(){
		return mode;
	}
	
	/**
	 * Debug information log
	 * 
	 * @param message: Text message
	 */
	public static void debug(String message){
		 debug(message, null);
	}
	
	/**
	 * Standard debug information log
	 * 
	 * @param tag: Tag
	 * @param message: Text message
	 */
	public static void d(String tag, String message) {
		// Gated on bit 0x02. Output always goes under TAG, not the tag argument.
		if ((mode & 0x02) > 0){
			Log.d(TAG, message);
		}
	}
	
	/**
	 * Debug information log
	 * 
	 * @param message: Text message
	 * @param tr: Exception
	 */
	public static void debug(String message, Throwable tr){
		if ((mode & 0x02) > 0) {
			Log.d(TAG, merge(message,tr));
		}
	}
	
	/**
	 * Standard information log
	 * 
	 * @param message: Text message
	 */
	public static void info(String message){
		 info(message, null);
	}
	
	/**
	 * Standard information log
	 * 
	 * @param message: Text message
	 * @param tr: Exception 
	 */
	public static void info(String message, Throwable tr){
		// Gated on bit 0x01, so modes 1 and 3 print info.
		if ((mode & 0x01) > 0) {
			Log.i(TAG, merge(message,tr));
		}
	}
	
	/**
	 * Merge message and exception
	 * 
	 * @param message: Text message
	 * @param tr: Exception
	 * 
	 * @return Merged string
	 */
	private static String merge(String message, Throwable tr){
		
		message = (message == null)? "" : message;
		if (tr != null) {
			// The stack trace follows the message after a newline.
			return message+"\n"+Log.getStackTraceString(tr);
		}
		return message;
	}
	
	/**
	 * 以debug層級輸出log
	 * @param context context
	 * @param data data
	 * @param timeMillis time
	 * @param tr exception
	 */
	public static void toFile(Context context, String data, long timeMillis, Throwable tr){
		if ((mode & 0x02) > 0) {

			// Writes to logcat at debug level when bit 0x02 is set.
			Log.d(TAG, merge(data,tr));
		}
	}

	public static void showCompleteLog(String data , int defaultLength){
		if ((mode & 0x02) > 0) {
        	// Splits long text into chunks of defaultLength, for example 2500 characters with 1000
        	// log as 1000, 1000, 500. The chunks use info level but are gated on the debug bit.
        	if (data.length() > defaultLength) {
                Log.i(TAG, "" + data.substring(0, defaultLength));
                if(data.length()-defaultLength > defaultLength) {
                    showCompleteLog(data.substring(defaultLength,data.length()), defaultLength);
                }else{
                    Log.i(TAG, "" + data.substring(defaultLength, data.length()));
                }
            } else {
                Log.i(TAG, "" + data);
            }
		}
	}
}
