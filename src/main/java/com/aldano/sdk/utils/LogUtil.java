/*
 * Thin wrappers over android.util.Log that tag every message "AldaNoSDK", so the SDK's logs share
 * one tag.
 */
package com.aldano.sdk.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "AldaNoSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
