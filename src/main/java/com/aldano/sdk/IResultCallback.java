/*
 * The game's way to hear the SDK's results: added with AldaNoGameSDK.addListener.
 */
package com.aldano.sdk;

public interface IResultCallback {
	void onResult(int code, String msg);
}
