/*
 * The SDK server's URLs. The root is a setting: the system property nj.http.host.
 */
package com.aldano.sdk.http;

public class NJHttpConstant {
	public static final String NJ_HTTP_HOST = System.getProperty("nj.http.host", "http://localhost:8080/");
	public static final String NJ_HTTP_ACCOUNT_USER_AGREEMENT = NJ_HTTP_HOST + "account/user_agreement";
	public static final String NJ_HTTP_ACCOUNT_USER_PRIVACY = NJ_HTTP_HOST + "account/user_privacy";
	public static final String NJ_HTTP_ACCOUNT_USERPROTOCOL = NJ_HTTP_HOST + "account/user_protocol";
	public static final String NJ_HTTP_CHANNEL_LOGIN = NJ_HTTP_HOST + "channel/login";
	public static final String NJ_HTTP_CHANNEL_PAY = NJ_HTTP_HOST + "channel/pay";
}
