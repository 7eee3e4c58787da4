/*
 * The SDK core that a game calls, as a lazily created singleton. init keeps the game's main
 * activity, reads the app's manifest meta-data as the SDK params, creates the UC pay plug-in and
 * starts the UC channel. The game forwards its activity lifecycle here, and each call reaches every
 * IActivityCallback listener; results reach every IResultCallback listener through onResult.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.aldano.sdk.model.IPay;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.UCDefaultSDK;
import com.aldano.sdk.p.UCPayModel;
import com.aldano.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AldaNoGameSDK {
	/**
	 * Created on the first getInstance call and kept static, so SingleAPINetUtils and the game
	 * reach the same core and its listeners.
	 */
	private static AldaNoGameSDK instance = null;
	/**
	 * The game activity given to the latest init; appExit finishes it, and a later init replaces
	 * it.
	 */
	private Activity context;
	private Application application;
	/**
	 * Stays null until init reads meta-data; it also stays null when the lookup fails or the
	 * manifest has none, and getChannelId then throws NullPointerException.
	 */
	private Bundle sdkParams;
	/**
	 * Set only by init, so pay needs init to have run first.
	 */
	private IPay payModel;
	/**
	 * Keyed by listener interface; each list keeps add order, so forwarding follows registration
	 * order, and a listener added twice is called twice.
	 */
	private final Map<Class<?>, List<Object>> listeners = new HashMap<>();

	public static AldaNoGameSDK getInstance() {
		if (AldaNoGameSDK.instance == null) {
			AldaNoGameSDK.instance = new AldaNoGameSDK();
		}
		return AldaNoGameSDK.instance;
	}

	/**
	 * Called by the game in its main activity's onCreate.
	 */
	public void init(Activity activity) {
		context = activity;
		application = activity.getApplication();
		try {
			// GET_META_DATA is needed for ApplicationInfo to carry metaData at all; without the
			// flag the bundle is null.
			sdkParams = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure sdkParams keeps its earlier value, null on the first init, and init goes
			// on to set up pay and start UC.
			LogUtil.e("读取meta-data失败", e);
		}
		payModel = new UCPayModel(activity);
		UCDefaultSDK.getInstance().initSDK();
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return application;
	}

	public Bundle getSdkParams() {
		return sdkParams;
	}

	public int getChannelId() {
		// Bundle.getInt returns 0 when the key is absent or holds no int, so a missing channel
		// reads as 0.
		return sdkParams.getInt("nj_channel");
	}

	public <T> void addListener(Class<T> type, T listener) {
		// The first listener of a type creates its list; a second IResultCallback then joins the
		// same list, giving it two entries.
		if (!listeners.containsKey(type)) {
			listeners.put(type, new ArrayList<Object>());
		}
		listeners.get(type).add(listener);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> getListeners(Class<T> type) {
		// The cast holds because addListener only puts a T under the key Class<T>.
		List<T> typed = (List<T>) listeners.get(type);
		// A type nobody registered gets an empty list, so the forwarding loops below do nothing
		// before any listener is added.
		return typed == null ? Collections.<T>emptyList() : typed;
	}

	public void onResult(int code, String msg) {
		LogUtil.i("onResult code=" + code + " msg=" + msg);
		for (IResultCallback callback : getListeners(IResultCallback.class)) {
			callback.onResult(code, msg);
		}
	}

	public void appExit() {
		// The activity is finished before the process is killed; code after killProcess does not
		// run.
		context.finish();
		Process.killProcess(Process.myPid());
	}

	public void pay(PayParams params) {
		// Goes to the UCPayModel that init built for the game activity.
		payModel.pay(params);
	}

	public void onCreate() {
		// Each lifecycle method below forwards one call to every IActivityCallback in registration
		// order and returns nothing of its own.
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onCreate();
	}

	public void onStart() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onStart();
	}

	public void onRestart() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onRestart();
	}

	public void onResume() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onResume();
	}

	public void onPause() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onPause();
	}

	public void onStop() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onStop();
	}

	public void onDestroy() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onDestroy();
	}

	public void onNewIntent(Intent newIntent) {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) callback.onNewIntent(newIntent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onConfigurationChanged(newConfig);
		}
	}
}
