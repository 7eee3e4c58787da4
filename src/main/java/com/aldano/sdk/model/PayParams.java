/*
 * Order data handed to AldaNoGameSDK.pay: an order number and a status, with accessors and a
 * toString that prints both.
 */
package com.aldano.sdk.model;

public class PayParams {
	private String order_no;
	private int status;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "PayParams{order_no='" + order_no + "', status=" + status + "}";
	}
}
