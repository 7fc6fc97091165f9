/*
 * Only success is mapped, so any other keys in the reply are dropped by this type. A missing
 * success reads as false.
 */
package com.eltedex.hns.ordersummery.dto;

/**
 * Answer to store_admin/getTaxClass; only its success flag is read, the raw JSON is cached.
 */
public class TaxResponse {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
