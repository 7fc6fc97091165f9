/*
 * The ids are ints here, while RegisterDevice holds the same business and customer ids as text.
 * Callers must convert between the two forms.
 */
package com.eltedex.hns.notificationScreen.dto;

/**
 * Sent with checkGcmEntry to ask whether this device is registered for the customer and business.
 */
public class CheckGcmRequest {

	private int businessId;
	private int customerId;
	/**
	 * Text, matching RegisterDevice.uniqueId.
	 */
	private String uniqueId;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
