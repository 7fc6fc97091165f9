/*
 * Holds a payment method's display title and its code. Both are text and null when unset.
 */
package com.eltedex.hns.selectTiming.dto;

/**
 * An order's payment method.
 */
public class PaymentMethod {

	private String title;
	private String code;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
