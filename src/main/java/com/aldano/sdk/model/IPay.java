/*
 * Pay contract the core calls: pay an order, or check method support.
 */
package com.aldano.sdk.model;

public interface IPay {
	void pay(PayParams params);

	boolean isSupportMethod(String methodName);
}
