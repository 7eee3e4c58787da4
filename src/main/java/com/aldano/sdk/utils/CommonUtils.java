package com.aldano.sdk.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
	/**
	 * The pay result text handed to the game: {"order_no":…,"msg":…}.
	 */
	public static String payResultJson(String orderNo, String msg) {
		Map<String, String> result = new HashMap<>();
		result.put("order_no", orderNo);
		result.put("msg", msg);
		return new JSONObject(result).toString();
	}
}
