/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry reached here serves.
 * It sends nothing: each call writes one log line naming the call and the activity.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
