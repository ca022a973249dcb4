/*
 * Sends Android log lines under one shared tag, each level behind its own static switch. All
 * switches start false and nothing here changes them, so every level method writes nothing unless
 * a switch is edited in code. getDebugInfoStatus only reports the separate debug_info switch and
 * does not affect logging.
 */
package com.talrezo.site009125995583c;

import android.util.Log;

public class DataLog {
	
	/** 
	* Tag标签 
	*/ 
	private final static String TAG = "CNZZ";
	/** 
	* 用于判断调试模式开关，默认关闭
	*/ 
	private static boolean is_debug = false;
	/** 
	* 用于判断是否打印info信息级别开关 
	*/ 
	private static boolean is_info = false;
	/** 
	* 用于判断是否打印warning信息级别开关 
	*/ 
	private static boolean is_warn = false;
	/** 
	* 用于判断是否打印error信息级别开关 
	*/ 
	private static boolean is_error = false;
	/**
	* 调试信息开关，false关闭，true打开
	*/
	private static boolean debug_info = false;
	
	/** 
	* 打印debug信息，当设置is_debug=true时，打印所有调试信息
	* @param log_info
	*/ 
	public static void debug(String log_info) {
		if (is_debug) {
			Log.d(TAG, log_info);
		}
	}

	public static void info(String log_info) {
		if (is_info) {
			Log.i(TAG, log_info);
		}
	}

	public static void warning(String log_info) {
		if (is_warn) {
			Log.w(TAG, log_info);
		}
	}

	public static void error(String log_info) {
		if (is_error) {
			Log.e(TAG, log_info);
		}
	}
	/**
	 * Reports debug_info only; the level switches above are independent of it.
	 */
	public static boolean getDebugInfoStatus(){
		return debug_info;
	}

}
