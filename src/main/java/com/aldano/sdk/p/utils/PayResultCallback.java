/*
 * Outcome of a SingleAPINetUtils post: success gets the data text, fail gets the code and the
 * message.
 */
package com.aldano.sdk.p.utils;

public interface PayResultCallback {
	void success(String dataJson);

	void fail(int code, String dataJson);
}
