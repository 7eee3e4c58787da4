/*
 * Keeps the local login state: set by the channel login, read by the pay gate.
 */
package com.aldano.sdk.widget;

public class LocalUserBuffer {
	private static LocalUserBuffer instance = null;
	private boolean loginStatus = false;

	public static LocalUserBuffer getInstance() {
		if (LocalUserBuffer.instance == null) {
			LocalUserBuffer.instance = new LocalUserBuffer();
		}
		return LocalUserBuffer.instance;
	}

	public boolean getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}
}
