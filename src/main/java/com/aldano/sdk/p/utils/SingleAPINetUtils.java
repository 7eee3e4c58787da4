/*
 * Talks to the SDK's own server for the single-player channels. Each call posts form fields off
 * the main thread; the server answers JSON {"code": int, "msg": string, "data": …}, which is handed
 * back on the main looper. Code 200 is success; any other code, or an I/O error, is a failure.
 */
package com.aldano.sdk.p.utils;

import android.os.Handler;
import android.os.Looper;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Scanner;

public class SingleAPINetUtils {

	/**
	 * Exchanges the channel's session id for an SDK login: 100003 with the user data, or 100004.
	 */
	public static void channelSDkLogin(String channel, String sid) {
		post(NJHttpConstant.NJ_HTTP_CHANNEL_LOGIN, "channel=" + encode(channel) + "&sid=" + encode(sid),
				new PayResultCallback() {
					@Override
					public void success(String dataJson) {
						LocalUserBuffer.getInstance().setLoginStatus(true);
						AldaNoGameSDK.getInstance().onResult(100003, dataJson);
					}

					@Override
					public void fail(int code, String dataJson) {
						AldaNoGameSDK.getInstance().onResult(100004, dataJson);
					}
				});
	}

	/**
	 * Asks the server for the channel's pay fields of the order.
	 */
	public static void postPay(String channel, String orderNo, PayResultCallback callback) {
		post(NJHttpConstant.NJ_HTTP_CHANNEL_PAY, "channel=" + encode(channel) + "&order_no=" + encode(orderNo),
				callback);
	}

	private static void post(final String url, final String form, final PayResultCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject answer = request(url, form);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (answer.optInt("code") == 200) {
							callback.success(String.valueOf(answer.opt("data")));
						} else {
							callback.fail(answer.optInt("code"), answer.optString("msg"));
						}
					}
				});
			}
		}).start();
	}

	private static JSONObject request(String url, String form) {
		LogUtil.i("post " + url + " " + form);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(body);
		} catch (IOException | JSONException e) {
			LogUtil.e("请求失败 " + url, e);
			return new JSONObject(Collections.singletonMap("msg", e.toString()));
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
