/*
 * Looks resources up by name in the context's package, so the SDK needs no R class.
 */
package com.aldano.sdk.utils;

import android.content.Context;

public class AldaNoResourceUtil {
	public static int getLayout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
